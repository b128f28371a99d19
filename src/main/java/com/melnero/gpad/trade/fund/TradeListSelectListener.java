/*
 * Copies the chosen spinner position into FundOrderPanel's selectedIndex. Clearing the selection
 * keeps the previous index unchanged.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class TradeListSelectListener implements AdapterView.OnItemSelectedListener {
   final FundOrderPanel owner;

   TradeListSelectListener(FundOrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.selectedIndex = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
