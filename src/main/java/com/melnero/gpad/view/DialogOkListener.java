/*
 * Dialog click handler that shows the LaunchScreen's title. It ignores which button was pressed.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
   final LaunchScreen dialog;

   DialogOkListener(LaunchScreen launchScreen) {
      this.dialog = launchScreen;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.showScreenTitle();
   }
}
