/*
 * Spinner listener that stores the chosen position in the bank history page's currencyIndex, and
 * resets it to 0 when the selection is cleared.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class CurrencySelectListener implements AdapterView.OnItemSelectedListener {
    final BankHistoryPage owner;

    CurrencySelectListener(BankHistoryPage p) {
        owner = p;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        this.owner.currencyIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        this.owner.currencyIndex = 0;
    }
}
