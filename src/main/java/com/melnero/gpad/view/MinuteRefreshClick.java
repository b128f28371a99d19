package com.melnero.gpad.view;

import android.view.View;

class MinuteRefreshClick implements View.OnClickListener {
  final MinuteScreen screen;

  MinuteRefreshClick(MinuteScreen screen) {
    this.screen = screen;
  }

  /**
   * Refresh button handler that hands all the work to the screen's page helper.
   */
  @Override
  public void onClick(View view) {
    this.screen.pageHelper.refresh();
  }
}
