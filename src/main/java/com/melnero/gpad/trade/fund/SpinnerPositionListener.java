/*
 * Copies the chosen spinner position into FundOperationPanel's statusCode. Clearing the selection
 * keeps the previous code.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class SpinnerPositionListener implements AdapterView.OnItemSelectedListener {
   final FundOperationPanel owner;

   SpinnerPositionListener(FundOperationPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.statusCode = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
