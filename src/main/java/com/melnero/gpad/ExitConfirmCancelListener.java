/*
 * Cancel listener for a ClientAreaActivity's loading dialog that asks the user to confirm when
 * that activity's shouldConfirmExit returns true.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.util.Util;

class ExitConfirmCancelListener implements DialogInterface.OnCancelListener
{
  final ClientAreaActivity owner;
  
  ExitConfirmCancelListener(ClientAreaActivity owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
    // Nothing happens unless the last request needs confirmation and the loading dialog is still
    // showing; the prompt's confirm button is handled by CancelPromptClickListener.
    if ((this.owner.shouldConfirmExit()) && (this.owner.loadingDialog.isShowing())) {
      Util.createTwoButtonDialog(this.owner, this.owner.getString(R.string.promptTitle), this.owner.getString(R.string.cancelConfirmMessage), this.owner.getString(R.string.confirmText), null, new CancelPromptClickListener(this), null).show();
    }
  }
}
