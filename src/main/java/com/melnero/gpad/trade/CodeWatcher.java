package com.melnero.gpad.trade;

import android.text.Editable;
import android.text.TextWatcher;

/** Stock code box of PadQuickBuySell: a six-character code asks for its quote (11102), any other length clears the form. */
class CodeWatcher implements TextWatcher {
    final PadQuickBuySell sell;

    CodeWatcher(PadQuickBuySell sell) {
        this.sell = sell;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() == 6) {
            sell.getAppData().queryAccountBalance(text.toString(), true);
        } else {
            sell.clearInputs();
        }
    }
}
