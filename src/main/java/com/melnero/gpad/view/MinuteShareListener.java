/*
 * Shows a dropdown of the MinuteScreen's ddxHeaders below its hiddenButton. The popup and its
 * Level2TabListener are created on the first click only. Later clicks reuse the instance kept on
 * the screen.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

class MinuteShareListener implements View.OnClickListener {
   final MinuteScreen screen;

   MinuteShareListener(MinuteScreen minuteScreen) {
      this.screen = minuteScreen;
   }

   @Override
   public void onClick(View view) {
      if(this.screen.popup == null) {
         this.screen.popup = new DropdownPopup(this.screen, this.screen.ddxHeaders);
         this.screen.popup.setSelectListener(new Level2TabListener(this));
      }

      this.screen.popup.showBelow(this.screen.hiddenButton);
   }
}
