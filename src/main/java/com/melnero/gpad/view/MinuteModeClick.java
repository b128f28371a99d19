/*
 * Switches the minute screen's second grid to mode 1, marks the full button as selected and the
 * hide button as normal, and then updates the scroll layout.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class MinuteModeClick implements View.OnClickListener {
  final MinuteScreen screen;

  MinuteModeClick(MinuteScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    // Nothing happens for stock types 7, 8 and 17, or when the grid is already in mode 1, so
    // repeated clicks do not redo the layout.
    if(this.screen.stockType != 7 && this.screen.stockType != 8 && this.screen.stockType != 17 && this.screen.gridTwo.getMode() != 1) {
      this.screen.fullButton.setBackgroundResource(R.drawable.modeTabSelected);
      this.screen.hideButton.setBackgroundResource(R.drawable.modeTabNormal);
      this.screen.gridTwo.setMode(1);
      this.screen.updateScrollLayout();
    }
  }
}
