/*
 * Builds a new dropdown of the screen's indicator names on each click, replacing the one stored on
 * the screen. It hands choices to a SortSelectListener and shows the dropdown below the indicator
 * button.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

class MinutePickerClick implements View.OnClickListener {
  final MinuteScreen screen;

  MinutePickerClick(MinuteScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    this.screen.dropdownPopup = new DropdownPopup(this.screen, this.screen.indicatorNames);
    this.screen.dropdownPopup.setSelectListener(new SortSelectListener(this));
    this.screen.dropdownPopup.showBelow(this.screen.indicatorButton);
  }
}
