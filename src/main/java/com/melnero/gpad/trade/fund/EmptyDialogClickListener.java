/*
 * Gives a dialog button a click handler that performs no action of its own, for use by a fund
 * operation panel.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  final FundOperationPanel panel;

  EmptyDialogClickListener(FundOperationPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
