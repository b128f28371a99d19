package com.melnero.gpad.trade;

import android.text.Editable;
import android.text.TextWatcher;

/** Price box of PadQuickBuySell: while buying, a changed price schedules the max-buyable query (QuoteQueryTask). */
class CloseClickListener implements TextWatcher {
    final PadQuickBuySell sell;

    CloseClickListener(PadQuickBuySell sell) {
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
        if (sell.bizType == 0) {
            sell.postRefresh(1000);
        }
    }
}
