/*
 * Maps a ProductFormPage spinner to a string flag in defaultValue: the first entry gives "0" and
 * every other entry gives "1". Clearing the selection keeps the previous value.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OrderTypeSelectListener implements AdapterView.OnItemSelectedListener {
   final ProductFormPage owner;

   OrderTypeSelectListener(ProductFormPage owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(position == 0) {
         this.owner.defaultValue = "0";
      } else {
         this.owner.defaultValue = "1";
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
