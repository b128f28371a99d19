/*
 * When the InitScreen's dialog is cancelled, finishes the screen and then ends the whole process.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
   final InitScreen screen;

   ExitOnCancelListener(InitScreen initScreen) {
      this.screen = initScreen;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.screen.finish();
      // System.exit(0) terminates the process right after finish() is requested.
      System.exit(0);
   }
}
