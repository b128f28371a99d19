/*
 * Handles a phone number typed in the login dialog. When the text is exactly 11 characters, it
 * saves the number to AppConfig.lastQuery, requests an SMS code, closes the popup and shows the
 * submit view under the title bar.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.EditText;

import com.melnero.gpad.AppConfig;

class PhoneInputClick implements View.OnClickListener {
  final LoginDialog owner;
  final EditText input;

  PhoneInputClick(LoginDialog owner, EditText input) {
    this.owner = owner;
    this.input = input;
  }

  @Override
  public void onClick(View view) {
    String text = this.input.getText().toString();
    // Any other length, such as 10 or 12, leaves the click without effect.
    if(text.length() == 11) {
      AppConfig.lastQuery = text;
      this.owner.sendSmsCodeRequest();
      this.owner.popupWindow.dismiss();
      this.owner.initSubmitView();
      this.owner.show(this.owner.activity.getTitleBar().getRoot(), 502);
    }
  }
}
