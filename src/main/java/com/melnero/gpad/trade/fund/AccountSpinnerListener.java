/*
 * Keeps the bank transfer page in step with this spinner. A selection stores the position, looks
 * up a currency index from TradeSession for the matching bank code, moves the currency spinner to
 * it, refreshes the password mode and clears the amount.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;

class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BankTransferPage owner;

    AccountSpinnerListener(BankTransferPage owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		owner.currencyIndex = position;
		// Until bankCodes is loaded, only the index is recorded and the other widgets are left
		// untouched.
		if (owner.bankCodes != null) {
			owner.currencyChoice = TradeSession.getCurrencyIndex(owner.bankCodes[owner.currencyIndex]);
			owner.currencySpinner.setSelection(owner.currencyChoice);
			owner.refreshPasswordMode();
			owner.amountEdit.setText("");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		owner.currencyIndex = 0;
	}
}
