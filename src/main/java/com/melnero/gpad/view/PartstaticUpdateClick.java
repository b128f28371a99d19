package com.melnero.gpad.view;

import android.view.View;

class PartstaticUpdateClick implements View.OnClickListener {
  final PartstaticScreen screen;

  PartstaticUpdateClick(PartstaticScreen screen) {
    this.screen = screen;
  }

  /**
   * Update button handler that hands off to updateView on the screen.
   */
  @Override
  public void onClick(View view) {
    this.screen.showLoginDialog();
  }
}
