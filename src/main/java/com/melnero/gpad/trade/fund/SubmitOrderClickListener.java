/*
 * Handles the transfer submit button. Nothing happens until bankInfo is loaded or while
 * validateInput fails. Action type 265 sends queryStockInfo at once, and every other type opens a
 * TradeDialog with the title, bank description, amount and currency name.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.trade.common.TradeSession;

class SubmitOrderClickListener implements View.OnClickListener {
    final BankTransferPage owner;

    SubmitOrderClickListener(BankTransferPage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		if (owner.actionType == 265) {
			if (owner.bankInfo == null) {
				return;
			}
			boolean isValid = owner.validateInput();
			if (isValid) {
				// passwordMode picks which passwords go out: "1" sends the bank one, "2" the fund
				// one and "3" both, while any other value sends empty strings.
				owner.activity.getAppData().queryStockInfo(owner.bankInfo.getLabel(owner.currencyIndex),
						owner.passwordMode.equals("1") || owner.passwordMode.equals("3") ? owner.bankPasswordEdit.getText().toString() : "",
						owner.passwordMode.equals("2") || owner.passwordMode.equals("3") ? owner.fundPasswordEdit.getText().toString() : "",
						TradeSession.getCurrencyIndex(owner.currencyNames[owner.currencyChoice]),
						owner.needRefresh);
			}
		} else {
			if (owner.bankInfo == null) {
				return;
			}
			boolean isValid = owner.validateInput();
			if (isValid) {
				new TradeDialog(owner.activity, owner.actionType, owner.titleView.getText()
						.toString(), owner.bankInfo.getDescription(owner.currencyIndex), owner.amountEdit
						.getText().toString(), owner.currencyNames[owner.currencyChoice]);
			}
		}
	}
}
