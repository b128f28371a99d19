/*
 * Acts on the selected history row. When detailParts[2] is "0" it sends a request for that row;
 * otherwise it stores detailParts[3] as webUrl and shows dialog 4.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class ResultActionClickListener implements View.OnClickListener {
    final HistoryRecordLayout owner;

    ResultActionClickListener(HistoryRecordLayout owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// Page type 12377 uses queryBankTransfer with detailRow. Other pages use sendConfirmation
		// with detailRowOther and open the dialog only when there are at least eight parts.
		if (owner.pageType == 12377) {
			if (owner.detailParts[2].equals("0")) {
				owner.activity.getAppData().queryBankTransfer(owner.detailRow, owner.detailParts[1]);
			} else {
				owner.webUrl = owner.detailParts[3];
				owner.showDialog(4, "");
			}
		} else {
			if (owner.detailParts[2].equals("0")) {
				owner.activity.getAppData().sendConfirmation(owner.detailRowOther, owner.detailParts[1]);
			} else {
				if (owner.detailParts.length >= 8) {
					owner.webUrl = owner.detailParts[3];
					owner.showDialog(4, "");
				}
			}
		}
	}
}
