/*
 * On cancel, dismisses the host's dialog field rather than the DialogInterface passed in.
 */
package com.melnero.gpad;

class DismissOnCancelListener implements android.content.DialogInterface.OnCancelListener
{
  final DialogHost host;
  
  DismissOnCancelListener(DialogHost host)
  {
    this.host = host;
  }
  
  @Override
  public void onCancel(android.content.DialogInterface dialog)
  {
    this.host.dialog.dismiss();
  }
}
