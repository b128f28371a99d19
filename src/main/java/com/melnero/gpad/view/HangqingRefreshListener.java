/*
 * Click handler that refreshes the HangqingListScreen through its pageHelper, whatever view was
 * clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class HangqingRefreshListener implements View.OnClickListener {
   final HangqingListScreen screen;

   HangqingRefreshListener(HangqingListScreen listScreen) {
      this.screen = listScreen;
   }

   @Override
   public void onClick(View view) {
      this.screen.pageHelper.refresh();
   }
}
