/*
 * Applies the account number at the clicked list position to the login center through
 * applyAccountSelection.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

/** Account list item click listener */
class LoginCenterItemClickListener implements AdapterView.OnItemClickListener {
    /* default */ final PadTradeLoginCenterNew loginCenter;

    LoginCenterItemClickListener(PadTradeLoginCenterNew loginCenter) {
        this.loginCenter = loginCenter;
    }

    /**
     * Clicks are ignored when accountNumbers is empty or the position is past its end, for example
     * position 3 with three numbers, so the array index stays in range.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (loginCenter.accountNumbers.length <= 0 || loginCenter.accountNumbers.length <= position) return;
        loginCenter.applyAccountSelection(loginCenter.accountNumbers[position]);
    }
}
