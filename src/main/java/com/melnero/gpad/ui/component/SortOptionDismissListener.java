/*
 * When the sort option popup closes, refreshes the bottom bar of the host's title bar. If the host
 * implements OnTabListener, it is also told the popup was dismissed.
 */
package com.melnero.gpad.ui.component;

import android.widget.PopupWindow;

import com.melnero.gpad.ui.component.listener.OnTabListener;

/**
 * 一个popup消失的监听器，回调消息
 */
class SortOptionDismissListener implements PopupWindow.OnDismissListener {

  final SortOptionPopup owner;

  SortOptionDismissListener(SortOptionPopup owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    owner.host.getTitleBar().refreshBottomBar();

    if(owner.host instanceof OnTabListener && owner.host instanceof OnTabListener) {
      ((OnTabListener)owner.host).onPopupDismiss();
    }
  }
}
