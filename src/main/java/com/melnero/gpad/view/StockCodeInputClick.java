/*
 * Submits the login dialog's verification code only when it is exactly 6 characters. The code is
 * stored as verifyCode before the verify request is sent.
 */
package com.melnero.gpad.view;

import android.view.View;

class StockCodeInputClick implements View.OnClickListener {
  final LoginDialog owner;

  StockCodeInputClick(LoginDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    String text = this.owner.codeInput.getText().toString();
    if(text.length() == 6) {
      this.owner.verifyCode = text;
      this.owner.sendVerifyRequest();
    }
  }
}
