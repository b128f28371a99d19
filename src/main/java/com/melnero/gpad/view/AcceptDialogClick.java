/*
 * Handles the agreement dialog's button. It closes the dialog, stores acceptance under the
 * "accept" preference, and then moves on to the next screen.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class AcceptDialogClick implements DialogInterface.OnClickListener {
  final InitScreen owner;

  AcceptDialogClick(InitScreen owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.owner.agreementDialog.dismiss();
    SharedPreferences.Editor editor = this.owner.prefs.edit();
    editor.putBoolean("accept", true);
    // commit() writes synchronously, so the flag is saved before enterBulletinOrTrade runs,
    // whichever button was pressed.
    editor.commit();
    this.owner.enterBulletinOrTrade();
  }
}
