/*
 * Builds a dialog window pinned to the bottom edge and stretched to the full display width. The
 * constructor configures the window once, reading the display size through the hosting activity's
 * window manager. The dialog is left hidden afterwards, so callers decide when to show it. Key
 * handling is passed straight to Dialog.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

public class BottomDialog extends Dialog {

  Activity activity;

  public BottomDialog(Context context, int theme) {
    super(context, theme);
    // The context must be an Activity; any other Context fails this cast, and setupWindow needs
    // the activity to reach its window manager.
    this.activity = (Activity) context;
    setupWindow();
  }

  /**
   * 初始化窗口
   */
  private void setupWindow() {
    // The dialog is shown while its window attributes are changed and dismissed at the end, so
    // construction finishes with it hidden.
    show();
    Display d = activity.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    //dialog的位置
    params.gravity = Gravity.BOTTOM;
    params.width = d.getWidth();
    //更新窗口属性
    this.getWindow().setAttributes(params);

    // setFlags writes only the bits named in the mask. Layout-in-screen and not-focusable are set,
    // so the window does not take key input focus. FLAG_DIM_BEHIND is in the mask but not in the
    // value, so dimming behind the dialog is cleared.
    this.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dismiss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {

    return super.onKeyUp(keyCode, event);
  }

}
