/*
 * On confirmation, runs the layout's dialog hook and load. It then resets both paging ids to 0
 * before queryData, so the fresh query begins at id 0.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
   final HistoryRecordLayout owner;

   ResetClickListener(HistoryRecordLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.onDialogConfirmed();
      this.owner.load();
      this.owner.beginId = 0;
      this.owner.oldBeginId = 0;
      this.owner.queryData();
   }
}
