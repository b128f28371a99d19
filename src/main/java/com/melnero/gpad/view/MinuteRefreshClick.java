package com.melnero.gpad.view;

import android.view.View;

class MinuteRefreshClick implements View.OnClickListener {
  final MinuteScreen screen;

  MinuteRefreshClick(MinuteScreen screen) {
    this.screen = screen;
  }

  /**
   * Search button handler: opens the screen's symbol search popup.
   */
  @Override
  public void onClick(View view) {
    this.screen.pageHelper.show();
  }
}
