/*
 * On click, calls computeScrollLimit on the partstatic screen, whichever view was clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class PartstaticRefreshClick implements View.OnClickListener {
  final PartstaticScreen screen;

  PartstaticRefreshClick(PartstaticScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    this.screen.computeScrollLimit();
  }
}
