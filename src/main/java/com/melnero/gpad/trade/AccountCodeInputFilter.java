package com.melnero.gpad.trade;

import android.text.InputFilter;
import android.text.Spanned;

/** Blocks deletions while sessionFlag is set and the account input is "A" or "C" */
class AccountCodeInputFilter implements InputFilter {
    /* default */ final PadTradeLoginCenterNew loginCenter;

    AccountCodeInputFilter(PadTradeLoginCenterNew loginCenter) {
        this.loginCenter = loginCenter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String reg = loginCenter.accountInput.getText().toString();
        // Returning null accepts the edit. Only an empty source, a deletion, is blocked, and only
        // while sessionFlag is set and the text is exactly "A" or "C".
        if (!loginCenter.sessionFlag || !(reg.equals("A") || reg.equals("C")) || !source.equals("")) return null;
        // Returning the replaced span keeps it in place, so the deletion is undone; for example,
        // backspace on "A" leaves "A".
        return dest.subSequence(dstart, dend);
    }
}
