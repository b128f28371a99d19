/*
 * Stores the chosen spinner position as BankTransferPage's currencyChoice. When the selection is
 * cleared it falls back to 0, the first entry.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class SortSelectListener implements AdapterView.OnItemSelectedListener {
   final BankTransferPage owner;

   SortSelectListener(BankTransferPage owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.currencyChoice = position;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
      this.owner.currencyChoice = 0;
   }
}
