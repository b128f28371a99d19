/*
 * Input filter on the login screen that undoes deletions while loginInProgress is set and the
 * account field reads exactly A or C. When the incoming source is an empty string it returns the
 * replaced part of dest, which puts that text back. Every other edit gets null and is accepted
 * unchanged.
 */
package com.melnero.gpad.trade;

import android.text.InputFilter;
import android.text.Spanned;

class LoginAccountInputFilter implements InputFilter {
    final PadTradeLogin loginPage;

    LoginAccountInputFilter(PadTradeLogin login) {
        loginPage = login;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String accountText = loginPage.tradeCodeInput.getText().toString();
        if (loginPage.loginInProgress && (accountText.equals("A") || accountText.equals("C")) && source.equals("")) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
