/*
 * Base holder for a PopupWindow; dismissPopup needs popup set and closes it only while showing.
 */
package com.melnero.gpad.ui.component;

import android.widget.PopupWindow;

/**
 * 用来保存一个popup,提供dismiss功能
 */
public class PopupHolder {
  protected PopupWindow popup;

  public void dismissPopup() {
    if (popup.isShowing()) {
      popup.dismiss();
    }
  }
}
