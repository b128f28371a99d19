/*
 * On confirmation, submits a subscription for the stored code. The contact phone, postal code,
 * address and email are read from the owning SaveCustomerClickListener's page at click time.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ConfirmSubmitListener implements DialogInterface.OnClickListener {
   final SaveCustomerClickListener listener;
   final String code;

   ConfirmSubmitListener(SaveCustomerClickListener listener, String code) {
      this.listener = listener;
      this.code = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The fields are read when the button is pressed, not when the listener is built, so the
      // text current at the click is what gets sent.
      this.listener.owner.activity.getAppData().submitSubscription(this.code, this.listener.owner.contactPhoneField.getText().toString(), this.listener.owner.postalCodeField.getText().toString(), this.listener.owner.addressField.getText().toString(), this.listener.owner.emailField.getText().toString());
   }
}
