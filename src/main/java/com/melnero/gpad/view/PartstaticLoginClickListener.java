package com.melnero.gpad.view;

import android.view.View;

class PartstaticLoginClickListener implements View.OnClickListener {
  final PartstaticScreen screen;

  PartstaticLoginClickListener(PartstaticScreen screen) {
    this.screen = screen;
  }

  /**
   * 登录 button handler that opens the login dialog (showLoginDialog on the screen).
   */
  @Override
  public void onClick(View view) {
    this.screen.showLoginDialog();
  }
}
