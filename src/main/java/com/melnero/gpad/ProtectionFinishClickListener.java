/*
 * Holds the ProtectionActivity it ends; onClick only calls finish and ignores both the dialog and
 * the which value.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

/**
 * Closes the protection activity on any dialog button.
 */
class ProtectionFinishClickListener implements DialogInterface.OnClickListener
{
  final ProtectionActivity activity;
  
  ProtectionFinishClickListener(ProtectionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
