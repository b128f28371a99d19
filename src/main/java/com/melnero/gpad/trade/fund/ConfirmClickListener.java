/*
 * On the dialog's button click, submits a quick order in the panel's modeCode; a status of "0"
 * sends empty detail and header text, and any other status sends the panel's detailText and
 * headerText.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final ShareholderPanel panel;

  ConfirmClickListener(ShareholderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (this.panel.status.equals("0"))
      this.panel.activity.getAppData().submitQuickOrder("", "", this.panel.modeCode);
    else
      this.panel.activity.getAppData().submitQuickOrder(this.panel.detailText, this.panel.headerText, this.panel.modeCode);
  }
}
