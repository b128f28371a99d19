/*
 * Handles the positive button of an agreement dialog on a HistoryRecordLayout. Nothing is sent
 * while the agreement box is unchecked. Once it is checked, pageType picks which app-data request
 * is made, built from fixed columns of the selected row.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.util.UiUtil;

class AgreementConfirmListener implements DialogInterface.OnClickListener {
   final HistoryRecordLayout owner;

   AgreementConfirmListener(HistoryRecordLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(!this.owner.agreeCheck.isChecked()) {
         UiUtil.showToast("请勾选我已仔细阅读并完全接受相关条款", this.owner.activity);
      } else if(this.owner.pageType == '\u3059') {
         // Columns 5 and 9 of detailRow feed this request, with a literal "0" and two empty
         // strings as the other arguments.
         this.owner.activity.getAppData().submitConditionOrder(this.owner.detailRow[5], "0", "", "", this.owner.detailRow[9]);
      } else {
         // The other page types read columns 2, 4 and 10 of detailRowOther instead.
         this.owner.activity.getAppData().sendCommissionRequest(this.owner.detailRowOther[2], this.owner.detailRowOther[4], "0", this.owner.detailRowOther[10]);
      }

   }
}
