/*
 * Flips the fund line screen's fullScreen flag on each click, then has the screen lay itself out
 * again for the new state.
 */
package com.melnero.gpad.view;

import android.view.View;

class FundLineToggleClick implements View.OnClickListener {
  final FundLineScreen screen;

  FundLineToggleClick(FundLineScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    this.screen.fullScreen = !this.screen.fullScreen;
    this.screen.updateLayout();
  }
}
