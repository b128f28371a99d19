/*
 * When an account type is picked, fills the trade code field with the code TradeSession stores for
 * that type and sets loginInProgress to record whether one was found.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;

/** Account spinner item selection listener */
class LoginSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    /* default */ final PadTradeLogin login;

    LoginSpinnerSelectListener(PadTradeLogin login) {
        this.login = login;
    }

    /**
     * accountList rows hold the type at index 0. For a stored code "123456" the field shows it
     * with the cursor after the first character; an empty lookup clears both the field and the
     * flag.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Fill in the stored code for the selected account type
        login.tradeType = login.accountList[position][0];
        String defPwd = TradeSession.lookupCode(login.tradeType);
        if (defPwd.length() > 0) {
            login.loginInProgress = true;
            login.tradeCodeInput.setText(defPwd);
            login.tradeCodeInput.setSelection(1);
        } else {
            login.loginInProgress = false;
            login.tradeCodeInput.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing
    }
}
