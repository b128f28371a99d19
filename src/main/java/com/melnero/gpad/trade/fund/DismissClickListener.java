/*
 * Closes the dialog when its button is clicked, without calling anything on the product form page.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final ProductFormPage page;

  DismissClickListener(ProductFormPage page) {
    this.page = page;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
