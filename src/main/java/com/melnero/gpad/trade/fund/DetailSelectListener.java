/*
 * Records a spinner's chosen position as FundTradePage's dividendIndex. Clearing the selection
 * leaves the last index in place.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class DetailSelectListener implements AdapterView.OnItemSelectedListener {
   final FundTradePage owner;

   DetailSelectListener(FundTradePage owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.dividendIndex = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
