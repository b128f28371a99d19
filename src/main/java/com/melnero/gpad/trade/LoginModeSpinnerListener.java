/*
 * Stores the mode spinner position in the login screen's unusedCount, which LoginSubmitListener
 * reads to pick its messages and the verification type. verifyValueView is shown only for position
 * 0.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

class LoginModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PadTradeLogin loginPage;

    LoginModeSpinnerListener(PadTradeLogin login) {
        loginPage = login;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        loginPage.unusedCount = position;
        if (loginPage.unusedCount == 0) {
            loginPage.verifyValueView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so the form does
            // not shift when the mode changes.
            loginPage.verifyValueView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
