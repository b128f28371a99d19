/*
 * On click, calls computeScrollLimit on the stock region list screen, whichever view was clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class StockRegionRefreshClick implements View.OnClickListener {
  final StockRegionListScreen screen;

  StockRegionRefreshClick(StockRegionListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    this.screen.computeScrollLimit();
  }
}
