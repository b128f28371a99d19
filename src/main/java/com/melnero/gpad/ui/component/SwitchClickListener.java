/*
 * Switches a FundLinePanel to the page of the tapped tab. viewMode is always set. Only when a
 * different tab is tapped do the tab images swap, pageIndex change and the page get shown again.
 */
package com.melnero.gpad.ui.component;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

//按钮切换点击
class SwitchClickListener implements View.OnClickListener {
  final FundLinePanel owner;
  final int index;

  SwitchClickListener(FundLinePanel owner, int i) {
    this.owner = owner;
    this.index = i;
  }

  @Override
  public void onClick(View v) {
    owner.viewMode = index;

    if (owner.pageIndex != owner.viewMode) {
      owner.topTabs[owner.pageIndex]
          .setImageResource(R.drawable.tabUnselected);
      owner.topTabs[owner.viewMode]
          .setImageResource(R.drawable.tabSelected);
      owner.pageIndex = owner.viewMode;
      
      owner.showCurrentPage();
    }
  }
}
