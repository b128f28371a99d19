/*
 * Keeps the CheckPanel's action type in step with a spinner and toggles its code field. Position 0
 * locks the field behind fixed placeholder text, and any other position empties it and lets the
 * user type.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class AccountTypeSelectListener implements AdapterView.OnItemSelectedListener {
   final CheckPanel owner;

   AccountTypeSelectListener(CheckPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // actionType holds the raw spinner position, so 0 always means the locked, no-input case.
      this.owner.actionType = position;
      if(this.owner.actionType == 0) {
         this.owner.codeEdit.setText("无须填写");
         this.owner.codeEdit.setEnabled(false);
      } else {
         this.owner.codeEdit.setText("");
         this.owner.codeEdit.setEnabled(true);
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
