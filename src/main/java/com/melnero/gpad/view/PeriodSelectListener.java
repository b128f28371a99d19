/*
 * Turns a tab selection from the kline menu into a sub-chart choice on its screen. It then labels
 * the indicator button with the indicator name at the same index.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class PeriodSelectListener implements TabChangeListener {
  final KlineMenuClickListener owner;

  PeriodSelectListener(KlineMenuClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onItemSelected(int index) {
    // Indices 0 to 8 map to sub-chart values 5 to 13, which is index + 5. For example, index 3
    // selects 8, and other indices select nothing.
    if(index == 0) {
      this.owner.screen.onSubChartSelected(5);
    }
    else if(index == 1) {
      this.owner.screen.onSubChartSelected(6);
    }
    else if(index == 2) {
      this.owner.screen.onSubChartSelected(7);
    }
    else if(index == 3) {
      this.owner.screen.onSubChartSelected(8);
    }
    else if(index == 4) {
      this.owner.screen.onSubChartSelected(9);
    }
    else if(index == 5) {
      this.owner.screen.onSubChartSelected(10);
    }
    else if(index == 6) {
      this.owner.screen.onSubChartSelected(11);
    }
    else if(index == 7) {
      this.owner.screen.onSubChartSelected(12);
    }
    else if(index == 8) {
      this.owner.screen.onSubChartSelected(13);
    }

    // This runs for every index, so the index must fall within indicatorNames, or the array access
    // throws.
    this.owner.screen.indicatorButton.setText(this.owner.screen.indicatorNames[index]);
  }
}
