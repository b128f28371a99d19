/*
 * Stores the checked option's position in the panel's codeOffset as the checked id minus the
 * group's id minus one; group id 100 with checked id 102 gives 1.
 */
package com.melnero.gpad.trade.fund;

import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
  final MenuPanel panel;

  RadioCheckedListener(MenuPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    this.panel.codeOffset = (checkedId - this.panel.optionGroup.getId() - 1);
  }
}
