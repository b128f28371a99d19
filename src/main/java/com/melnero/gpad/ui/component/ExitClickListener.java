/*
 * On confirmation, clears the watched stock list in AppConfig, then asks the host of the grid
 * listener's owner to show a notice.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

import com.melnero.gpad.AppConfig;

class ExitClickListener implements DialogInterface.OnClickListener {

  final GridClickListener owner;

  ExitClickListener(GridClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppConfig.clearWatchStocks();
    owner.owner.host.showNotice(35, null, null);
  }
}
