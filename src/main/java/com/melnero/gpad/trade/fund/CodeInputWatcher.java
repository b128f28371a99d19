/*
 * Watches the code field on SubscribePage. When exactly six characters are present it asks the app
 * data for a balance query on that code. Any other length clears the name, price, max-quantity and
 * limit fields.
 */
package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

class CodeInputWatcher implements TextWatcher {
   final SubscribePage owner;

   CodeInputWatcher(SubscribePage owner) {
      this.owner = owner;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      // Typing a seventh character or deleting one both fall into the clearing branch, so data
      // shown for the last full code is wiped.
      if(text.length() == 6) {
         this.owner.activity.getAppData().queryAccountBalance(text.toString(), true);
      } else {
         this.owner.stockNameView.setText("");
         this.owner.stockNameView.setText("");
         this.owner.priceInput.setText("");
         this.owner.maxQuantityInput.setText("");
         this.owner.limitInput.setText("");
      }

   }
}
