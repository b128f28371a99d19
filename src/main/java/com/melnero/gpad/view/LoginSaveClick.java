/*
 * Reads and trims the account and password typed into the login dialog and saves the mark-name and
 * auto-login settings. It then sends a login request, or shows a toast and clears both inputs when
 * a length is out of range.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.Toast;

import com.melnero.gpad.AppConfig;

class LoginSaveClick implements View.OnClickListener {
  final LoginDialog owner;

  LoginSaveClick(LoginDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    this.owner.pendingAccount = this.owner.accountInput.getText().toString().trim();
    this.owner.pendingPassword = this.owner.passwordInput.getText().toString().trim();
    // The settings are written before validation, so they are kept even when the entered
    // credentials are rejected.
    this.owner.settingsStore.save("MARK_NAME", AppConfig.sortMode);
    this.owner.settingsStore.close();
    this.owner.settingsStore.save("AUTO_LOGIN", AppConfig.sortColumn);
    this.owner.settingsStore.close();
    // The upper limits are checked first, after trimming: the account may have up to 50 characters
    // and the password up to 20.
    if(this.owner.pendingAccount.length() <= 50 && this.owner.pendingPassword.length() <= 20) {
      // The lower limits are an account of at least 4 and a password of at least 6. For example, a
      // 3-character account with a 10-character password fails here.
      if(this.owner.pendingAccount.length() >= 4 && this.owner.pendingPassword.length() >= 6) {
        this.owner.sendLoginRequest();
        return;
      }

      Toast.makeText(this.owner.activity, "\u7528\u6237\u540d\u4e0d\u80fd\u5c11\u4e8e4\u4f4d,\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff0c\u8c22\u8c22\uff01", Toast.LENGTH_SHORT).show();
      // Both inputs are cleared on either failure, not only the one that broke a limit.
      this.owner.accountInput.setText("");
      this.owner.passwordInput.setText("");
      return;
    }

    Toast.makeText(this.owner.activity, "\u7528\u6237\u540d\u6216\u8005\u5bc6\u7801\u8fc7\u957f\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff0c\u8c22\u8c22\uff01", Toast.LENGTH_SHORT).show();
    this.owner.accountInput.setText("");
    this.owner.passwordInput.setText("");
  }
}
