package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

class MinuteToggleClick implements View.OnClickListener {
  final MinuteScreen screen;

  MinuteToggleClick(MinuteScreen screen) {
    this.screen = screen;
  }

  /**
   * Toggles watch-list membership for currentStockCode, then refreshes the button so it matches the new
   * state.
   */
  @Override
  public void onClick(View view) {
    if(AppConfig.containsWatchStock(AppConfig.currentStockCode)) {
      this.screen.removeCurrentWatch();
    }
    else {
      this.screen.isOverlayAllowed();
    }

    this.screen.updateFavoriteButton();
  }
}
