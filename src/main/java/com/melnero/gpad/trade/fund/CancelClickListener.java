/*
 * Cancel button of BargainLayout: empties the stock code box and clears the other inputs.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
   final BargainLayout owner;

   CancelClickListener(BargainLayout a) {
      this.owner = a;
   }

   @Override
   public void onClick(View view) {
      // Emptying the code box also fires QuantityTextWatcher, whose non-six-length branch already
      // calls clearInputs.
      this.owner.quantityInput.setText("");
      this.owner.clearInputs();
   }
}
