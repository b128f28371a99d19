/*
 * Dialog click listener that finishes the given ProtectionActivity on any button, regardless of
 * the request code stored with it.
 */
package com.melnero.gpad;

class ProtectionExitListener implements android.content.DialogInterface.OnClickListener
{
  final ProtectionActivity activity;
  final int requestCode;
  
  ProtectionExitListener(ProtectionActivity activity, int requestCode)
  {
    this.activity = activity;
    this.requestCode = requestCode;
  }
  
  @Override
  public void onClick(android.content.DialogInterface dialog, int which)
  {
    if (this.requestCode == 4) {}
    if ((this.requestCode == 12) || (this.requestCode == 16) || (this.requestCode != 19)) {}
    this.activity.finish();
  }
}
