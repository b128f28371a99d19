/*
 * Dialog button handler that ends the app through the launch screen's exitApp, whichever button
 * was pressed.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class DialogConfirmClick implements DialogInterface.OnClickListener {
  final LaunchScreen owner;

  DialogConfirmClick(LaunchScreen owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.owner.exitApp();
  }
}
