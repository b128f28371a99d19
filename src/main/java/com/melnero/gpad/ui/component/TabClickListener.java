/*
 * Records the tapped tab index on the TabScroller and passes it to its activity, which must
 * implement HeaderSelectListener. This happens even when that tab is already selected.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

import com.melnero.gpad.ui.component.listener.HeaderSelectListener;

//tabClick的时候的监听器
class TabClickListener implements View.OnClickListener {
  final TabScroller owner;
  final int index;

  TabClickListener(TabScroller owner, int j) {
    this.owner = owner;
    this.index = j;
  }

  @Override
  public void onClick(View view) {
    owner.selectedIndex = index;
    ((HeaderSelectListener) owner.activity).onHeaderSelected(index);
  }
}
