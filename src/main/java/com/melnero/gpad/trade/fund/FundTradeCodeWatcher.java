/*
 * Watches FundTradePage's code field. Once the text is exactly six characters it queries fund
 * info, and any other length clears dependent fields chosen by owner.mode.
 */
package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FundTradeCodeWatcher implements TextWatcher {
    final FundTradePage owner;

    FundTradeCodeWatcher(FundTradePage owner){
        this.owner=owner;
    }
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any other length, including more than six, clears fields. For example, deleting one
		// digit of a six-digit code blanks the name at once.
		if (s.length() == 6) {
			owner.activity.getAppData().queryFundInfo(s.toString(), 1);
		} else {
			owner.nameEdit.setText("");
			// Modes 281 and 407 clear the second amount, fee, amount and message, and 283 clears
			// the result code, amount and message. Modes 282 and 524 only hide feeRow.
			if (owner.mode == 281 || owner.mode == 407) {
				owner.secondAmountEdit.setText("");
				owner.feeEdit.setText("");
			} else if (owner.mode == 283) {
				owner.resultCodeEdit.setText("");
			}
			if (owner.mode == 283) {
				owner.amountEdit.setText("");
				owner.messageEdit.setText("");
			} else if (owner.mode == 282 || owner.mode == 524) {
				owner.feeRow.setVisibility(View.INVISIBLE);
			} else if (owner.mode == 281 || owner.mode == 407) {
				owner.amountEdit.setText("");
				owner.messageEdit.setText("");
			}
		}
	}
}
