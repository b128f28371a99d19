/*
 * Any button click dismisses the host's dialog field, whichever button was pressed.
 */
package com.melnero.gpad;

class DismissOnClickListener implements android.content.DialogInterface.OnClickListener
{
  final DialogHost host;
  
  DismissOnClickListener(DialogHost host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(android.content.DialogInterface dialog, int which)
  {
    this.host.dialog.dismiss();
  }
}
