/*
 * Dialog click listener that finishes the given ProtectionActivity whichever button is clicked.
 */
package com.melnero.gpad;

class ExitClickListener implements android.content.DialogInterface.OnClickListener
{
  final ProtectionActivity activity;
  
  ExitClickListener(ProtectionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(android.content.DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
