/*
 * Forwards a click on the view it is attached to straight into the page's submitChange call.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
  final ChangePasswordPage page;

  ActionClickListener(ChangePasswordPage page) {
    this.page = page;
  }

  @Override
  public void onClick(View view) {
    this.page.submitChange();
  }
}
