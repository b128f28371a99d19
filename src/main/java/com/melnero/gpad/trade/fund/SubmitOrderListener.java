/*
 * Dialog handler that sends a batch order built from the regular-invest page's stored texts, date
 * fields and spinner selections, then clears the amount field.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class SubmitOrderListener implements DialogInterface.OnClickListener {
    final RegularInvestPage owner;

    SubmitOrderListener(RegularInvestPage p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Set just before the call, so the final argument is always "1".
        this.owner.defaultCode = "1";
        // The product code is chosen from productCodes by typeSpinner's selected position.
        this.owner.activity.getAppData().submitBatchOrder(this.owner.dateText, this.owner.codeText, this.owner.nameText, this.owner.startDateEdit.getText().toString(), this.owner.endDateEdit.getText().toString(), this.owner.periodSpinner.getSelectedItem().toString(), this.owner.productCodes[this.owner.typeSpinner.getSelectedItemPosition()], "", "0", "", "", "1", this.owner.defaultCode);
        this.owner.amountEdit.setText("");
    }
}
