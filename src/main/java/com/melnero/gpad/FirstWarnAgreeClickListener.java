/*
 * Click handler that sets AppConfig.menuCount to 1, saves FIRST_WARN as 1 through a new
 * PrefsStore, closes that store, then dismisses the host's dialog.
 */
package com.melnero.gpad;

import com.melnero.gpad.storage.PrefsStore;

class FirstWarnAgreeClickListener implements android.content.DialogInterface.OnClickListener
{
  final DialogHost host;
  
  FirstWarnAgreeClickListener(DialogHost host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(android.content.DialogInterface dialog, int which)
  {
    AppConfig.menuCount = 1;
    PrefsStore settingsStore = new PrefsStore(this.host.context);
    settingsStore.putInt("FIRST_WARN", 1);
    settingsStore.close();
    this.host.dialog.dismiss();
  }
}
