/*
 * Confirms a selection on the InquireListScreen. When type is 1, each checked row's name is added
 * to the watch list and saved. The screen is then replaced by a HangqingListScreen opened with
 * screenId 1100. Any other type does nothing.
 */
package com.melnero.gpad.view;

import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.AppConfig;

class InquireConfirmListener implements View.OnClickListener {
   final InquireListScreen screen;

   InquireConfirmListener(InquireListScreen inquireScreen) {
      this.screen = inquireScreen;
   }

   @Override
   public void onClick(View view) {
      if(this.screen.type == 1) {
         for(int i = 0; i < this.screen.adapter.checked.length; ++i) {
            if(this.screen.adapter.checked[i]) {
               AppConfig.addWatchStock(this.screen.adapter.getName(i));
               // The list is saved once per checked row. With no rows checked, nothing is saved,
               // but the screen still changes.
               AppConfig.saveWatchStocks();
            }
         }

         Bundle bundle = new Bundle();
         bundle.putInt("screenId", 1100);
         this.screen.startScreen(HangqingListScreen.class, bundle);
         this.screen.finish();
      }

   }
}
