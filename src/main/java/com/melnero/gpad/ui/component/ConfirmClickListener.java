/*
 * Handles the positive button of a confirmation dialog raised from a MainPanel. It closes the
 * dialog, clears AppConfig.editingTimeout and forwards the tapped view to the static
 * MainPanel.listener. It then finishes the panel's context, which must be a BaseActivity.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;

//确认相关的按钮点击
class ConfirmClickListener implements DialogInterface.OnClickListener {

  final MainPanel owner;
  final View target;

  //弹出的确认对话框
  ConfirmClickListener(MainPanel owner, View target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    AppConfig.editingTimeout = false;
    // Targets are compared by reference with the panel's image views; any other view goes to
    // onOtherImageClick.
    if (target == owner.firstImage) {
      MainPanel.listener.onFirstImageClick(target);
    } else if (target == owner.fourthImage) {
      MainPanel.listener.onFourthImageClick(target);
    } else if (target == owner.fifthImage) {
      MainPanel.listener.onFifthImageClick(target);
    } else {
      MainPanel.listener.onOtherImageClick(target);
    }
    ((BaseActivity)owner.context).finish();
  }
}
