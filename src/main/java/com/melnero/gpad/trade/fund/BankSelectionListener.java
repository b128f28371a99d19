/*
 * Spinner selection handler that stores the chosen position in
 * FundCollectAllocatePage.selectedIndex and then asks the page to refresh. Clearing the selection
 * does nothing.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class BankSelectionListener implements AdapterView.OnItemSelectedListener {
   final FundCollectAllocatePage owner;


   BankSelectionListener(FundCollectAllocatePage a) {
      this.owner = a;
   }

   @Override
   public void onItemSelected(AdapterView parent, View row, int pos, long id) {
      this.owner.selectedIndex = pos;
      this.owner.refreshSelection();
   }

   @Override
   public void onNothingSelected(AdapterView parent) {}
}
