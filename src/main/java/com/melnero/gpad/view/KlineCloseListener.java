/*
 * Click handler that closes the KlineScreen by finishing it, whatever view was clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class KlineCloseListener implements View.OnClickListener {
   final KlineScreen screen;

   KlineCloseListener(KlineScreen klineScreen) {
      this.screen = klineScreen;
   }

   @Override
   public void onClick(View view) {
      this.screen.finish();
   }
}
