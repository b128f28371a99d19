/*
 * Dialog click handler that, for three accepted page types of the owning record layout, either
 * reports the item as already signed, refuses signing on the phone, or opens dialog 0 with a
 * signing title.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ConfirmSignListener implements DialogInterface.OnClickListener {
    final HistoryRecordLayout owner;

    ConfirmSignListener(HistoryRecordLayout p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Any other page type leaves the click with no effect.
        if (this.owner.pageType != 12377 && this.owner.pageType != 12383 && this.owner.pageType != 527) {
            return;
        }
        // Type 12377 reads the signed flag from detailRow[4]; the other two types read it from
        // detailRowOther[5], and then "0" in selectedRow[9] blocks signing.
        if (this.owner.pageType == 12377) {
            if (this.owner.detailRow[4].equals("1")) {
                this.owner.showMessage("已签署", "确定");
            } else {
                this.owner.showDialog(0, "电子签名约定书签署");
            }
        } else if (this.owner.detailRowOther[5].equals("1")) {
            this.owner.showMessage("已签署", "确定");
        } else if (this.owner.selectedRow[9].equals("0")) {
            this.owner.showMessage("该产品不允许在手机签约", "确定");
        } else {
            this.owner.showDialog(0, "产品名称");
        }
    }
}
