/*
 * Copies the chosen spinner position into TransferPage's bankIndex. Clearing the selection leaves
 * bankIndex at the last real choice.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class SelectionIndexListener implements AdapterView.OnItemSelectedListener {
   final TransferPage owner;

   SelectionIndexListener(TransferPage owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.bankIndex = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
