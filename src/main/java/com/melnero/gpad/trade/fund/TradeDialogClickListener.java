/*
 * Sends FundOperationPanel's confirmed request, chosen by owner.mode, and then clears the inputs
 * and resets the option spinner. Modes 0 and 1 both call sendRegisterRequest with the selected
 * account's two columns, the code and the trimmed quantity, and differ only in their first and
 * last flags. Mode 2 calls submitOptionOrder with the price and the option value at statusCode.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class TradeDialogClickListener implements DialogInterface.OnClickListener {
    final FundOperationPanel owner;

    TradeDialogClickListener( FundOperationPanel owner){
        this.owner=owner;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.mode == 0) {
			owner.activity.getAppData().sendRegisterRequest("0", owner.accountList[owner.selectedIndex][0], owner.accountList[owner.selectedIndex][1], owner.codeInput.getText().toString(),
					owner.quantityInput.getText().toString().trim(), "1");
		} else if (owner.mode == 1) {
			owner.activity.getAppData().sendRegisterRequest("1", owner.accountList[owner.selectedIndex][0], 
			owner.accountList[owner.selectedIndex][1], owner.codeInput.getText().toString(), owner.quantityInput.getText().toString()
					.trim(), "0");
		} else if (owner.mode == 2) {
			owner.activity.getAppData().submitOptionOrder(owner.accountList[owner.selectedIndex][0], owner.accountList[owner.selectedIndex][1], owner.codeInput.getText().toString(),
					owner.quantityInput.getText().toString(), owner.priceInput.getText().toString(), owner.optionValues[owner.statusCode]);
		}
		// Inputs are cleared for every mode, including modes outside 0 to 2 where nothing is sent.
		owner.codeInput.setText("");
		owner.priceInput.setText("");
		owner.quantityInput.setText("");
		owner.optionSpinner.setSelection(0);
	}
}
