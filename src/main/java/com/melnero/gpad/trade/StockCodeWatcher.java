package com.melnero.gpad.trade;

import android.text.Editable;
import android.text.TextWatcher;

/** Stock code box of TradeQueryFrame: a six-character code is looked up, any other length clears the result fields. */
class StockCodeWatcher implements TextWatcher {
    final TradeQueryFrame queryFrame;

    StockCodeWatcher(TradeQueryFrame frame) {
        queryFrame = frame;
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
            queryFrame.accountType = text.toString();
            queryFrame.sendAccountQuery();
        } else {
            queryFrame.clearInputs();
        }
    }
}
