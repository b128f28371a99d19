/*
 * Steps the SubscribePage quantity field by 100. pageDownButton adds 100, but never past
 * availableAmount. Any other view subtracts 100, but never below zero. Neither button acts while
 * the stock name view is empty.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.EditText;

import com.melnero.gpad.util.Util;

class QuantityStepListener implements View.OnClickListener {
   final SubscribePage owner;

   QuantityStepListener(SubscribePage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if(this.owner.stockNameView.getText().toString() != null && !this.owner.stockNameView.getText().toString().equals("")) {
         if(this.owner.quantityInput.getText().toString() != null && !this.owner.quantityInput.getText().toString().equals("")) {
            // Util.parseIntSafe turns the typed text into the starting number for the step.
            int quantity = Util.parseIntSafe(this.owner.quantityInput.getText().toString());
            if(view == this.owner.pageDownButton) {
               // For example, with a quantity of 300 and availableAmount 350, adding would give
               // 400, which is too much, so the field stays at 300.
               if(quantity + 100 <= this.owner.availableAmount) {
                  EditText input = this.owner.quantityInput;
                  quantity += 100;
                  input.setText("" + quantity);
               }
            } else if(quantity >= 100) {
               EditText input = this.owner.quantityInput;
               quantity -= 100;
               input.setText("" + quantity);
            }
         } else if(view == this.owner.pageDownButton) {
            // An empty quantity field starts at 100 when increased; a decrease leaves it empty.
            this.owner.quantityInput.setText("100");
         }
      }

   }
}
