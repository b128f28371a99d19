/*
 * Click listener for a LoginDialog whose onClick body is empty, so clicks have no effect.
 */
package com.melnero.gpad.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
  final LoginDialog owner;

  EmptyClickListener(LoginDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
  }
}
