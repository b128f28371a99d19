/*
 * On confirmation, reads code, amount, start and end dates, period and product type from
 * RegularInvestPage and sends them through submitBatchOrder. It then clears the amount and records
 * the submitted values on the page.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ConfirmSubmitDialogListener implements DialogInterface.OnClickListener {
    final RegularInvestPage owner;

    ConfirmSubmitDialogListener(RegularInvestPage owner){
        this.owner=owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String code = owner.codeEdit.getText().toString();
		String amount = owner.amountEdit.getText().toString();
		String startDate = owner.startDateEdit.getText().toString();
		String endDate=owner.endDateEdit.getText().toString();
		String period = owner.periodSpinner.getSelectedItem().toString();
		// The type spinner position indexes productCodes, so both must share order and length.
		String typeCode = owner.productCodes[owner.typeSpinner.getSelectedItemPosition()];
		owner.activity.getAppData().submitBatchOrder(owner.productInfo.field1115, code, amount,
				startDate, endDate, period, typeCode, "", "0", "", "", "1",
				owner.defaultCode);
		owner.amountEdit.setText("");
		// These are set after the request goes out: nameText gets the submitted amount and
		// dateText gets field1115.
		owner.codeText = code;
		owner.nameText=amount;
		owner.dateText=owner.productInfo.field1115;
	}
}
