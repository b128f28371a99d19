package com.melnero.gpad;

import android.content.DialogInterface;

/**
 * Closes the protection activity on any dialog button.
 */
class FinishClickListener2 implements DialogInterface.OnClickListener
{
  final ProtectionActivity activity;
  
  FinishClickListener2(ProtectionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
