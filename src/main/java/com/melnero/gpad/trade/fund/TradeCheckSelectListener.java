/*
 * Sets TransferPage's transfer direction from a spinner, with the first entry meaning transfer
 * out. It also empties the stock code, so the code must be typed again after each change.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class TradeCheckSelectListener implements AdapterView.OnItemSelectedListener {
   final TransferPage owner;

   TradeCheckSelectListener(TransferPage owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.isTransferOut = position == 0;
      this.owner.stockCodeInput.setText("");
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
