/*
 * Keeps TradeQueryFrame.currencyIndex in step with the spinner: a selected position is turned into
 * a currency code through the owner's currencyNames array, and an empty selection falls back to 0.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;

/** Currency spinner item selection listener */
class AccountSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    /* default */ final TradeQueryFrame spinnerOwner;

    AccountSpinnerSelectListener(TradeQueryFrame spinnerOwner) {
        this.spinnerOwner = spinnerOwner;
    }

    /**
     * The position indexes spinnerOwner.currencyNames, so that array must follow the same order as
     * the spinner's items.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        spinnerOwner.currencyIndex = TradeSession.currencyCodeOf(spinnerOwner.currencyNames[pos]);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        spinnerOwner.currencyIndex = 0;
    }
}
