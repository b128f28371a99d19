/*
 * Reacts to a spinner on a BargainLayout. The first entry enables the price input and every other
 * entry disables it. The chosen position is mapped through extraStyles into requestId.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class ChartSelectListener implements AdapterView.OnItemSelectedListener {
   final BargainLayout owner;

   ChartSelectListener(BargainLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(position == 0) {
         this.owner.priceInput.setEnabled(true);
      } else {
         this.owner.priceInput.setEnabled(false);
      }

      int style;
      // A null array or a position past its end falls back to 0. For example, with extraStyles {5,
      // 7}, position 1 gives 7 and position 2 gives 0.
      if(this.owner.extraStyles != null && this.owner.extraStyles.length > position) {
         style = this.owner.extraStyles[position];
      } else {
         style = 0;
      }

      this.owner.requestId = style;
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
      // Clearing the selection resets requestId to the same 0 fallback.
      this.owner.requestId = 0;
   }
}
