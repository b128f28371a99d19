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
      this.owner.typeIndex = position;
      // Type 0 needs no remark, so the box gets a fixed note and is locked; other types clear and
      // unlock it.
      if(this.owner.typeIndex == 0) {
         this.owner.remarkEdit.setText("无须填写");
         this.owner.remarkEdit.setEnabled(false);
      } else {
         this.owner.remarkEdit.setText("");
         this.owner.remarkEdit.setEnabled(true);
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
