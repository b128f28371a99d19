/*
 * Handles the tab chosen from the KlineScreen popup and reloads the chart for that adjustment
 * choice. Index 0 is skipped when adjustTypeValue is already 1, index 1 when it is 2, and index 2
 * when it is 0. The zoom button label is updated in every case.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class TabSelectHandler implements TabChangeListener {
   final KlinePopupClickListener popupListener;

   TabSelectHandler(KlinePopupClickListener listener) {
      this.popupListener = listener;
   }

   @Override
   public void onItemSelected(int index) {
      switch(index) {
      case 0:
         // Before each reload, selectedIndex is reset to 0 and the chart is cleared, so the chart
         // starts empty.
         if(this.popupListener.screen.adjustTypeValue != 1) {
            this.popupListener.screen.selectedIndex = 0;
            this.popupListener.screen.klineChart.clearData();
            this.popupListener.screen.requestAdjustedKline(0);
         }
         break;
      case 1:
         if(this.popupListener.screen.adjustTypeValue != 2) {
            this.popupListener.screen.selectedIndex = 0;
            this.popupListener.screen.klineChart.clearData();
            this.popupListener.screen.requestAdjustedKline(1);
         }
         break;
      case 2:
         if(this.popupListener.screen.adjustTypeValue != 0) {
            this.popupListener.screen.selectedIndex = 0;
            KlineScreen klineScreen = this.popupListener.screen;
            // Only this branch sets adjustTypeValue itself, to 0. It then calls requestKlineData
            // with the current klinePeriod and the reset index 0.
            klineScreen.adjustTypeValue = 0;
            this.popupListener.screen.klineChart.clearData();
            this.popupListener.screen.requestKlineData(this.popupListener.screen.klinePeriod, this.popupListener.screen.selectedIndex, true);
         }
      }

      // adjustNames needs at least three entries for indexes 0 to 2. Any other index matches no
      // case but still reads this array.
      this.popupListener.screen.zoomInButton.setText(this.popupListener.screen.adjustNames[index]);
   }
}
