package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class TabSelectHandler implements TabChangeListener {
   final KlinePopupClickListener popupListener;

   TabSelectHandler(KlinePopupClickListener listener) {
      this.popupListener = listener;
   }

   @Override
   public void onTabSelected(int index) {
      // Each branch resets the selection and clears the chart only when adjustType differs from
      // the value it tests.
      switch(index) {
      case 0:
         if(this.popupListener.screen.adjustType != 1) {
            this.popupListener.screen.selectedIndex = 0;
            this.popupListener.screen.klineChart.clearData();
            this.popupListener.screen.setAdjustType(0);
         }
         break;
      case 1:
         if(this.popupListener.screen.adjustType != 2) {
            this.popupListener.screen.selectedIndex = 0;
            this.popupListener.screen.klineChart.clearData();
            this.popupListener.screen.setAdjustType(1);
         }
         break;
      // This case sets adjustType to 0 directly and requests data itself, without setAdjustType.
      case 2:
         if(this.popupListener.screen.adjustType != 0) {
            this.popupListener.screen.selectedIndex = 0;
            KlineScreen klineScreen = this.popupListener.screen;
            klineScreen.adjustType = 0;
            this.popupListener.screen.klineChart.clearData();
            this.popupListener.screen.requestKlineData(this.popupListener.screen.klinePeriod, this.popupListener.screen.selectedIndex, true);
         }
      }

      // This label is set even when no branch ran, so index must fall within adjustNames.
      this.popupListener.screen.zoomInButton.setText(this.popupListener.screen.adjustNames[index]);
   }
}
