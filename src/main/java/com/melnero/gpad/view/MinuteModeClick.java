package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class MinuteModeClick implements View.OnClickListener {
  final MinuteScreen screen;

  MinuteModeClick(MinuteScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    // Acts only when the market type is not 7, 8 or 17 and the chart is not already in mode 1.
    // Otherwise the click does nothing.
    if(this.screen.marketType != 7 && this.screen.marketType != 8 && this.screen.marketType != 17 && this.screen.chartView.getMode() != 1) {
      this.screen.firstModeButton.setBackgroundResource(DrawableIds2.modeTabSelected);
      this.screen.secondModeButton.setBackgroundResource(DrawableIds2.modeTabNormal);
      this.screen.chartView.setMode(1);
      this.screen.refreshChart();
    }
  }
}
