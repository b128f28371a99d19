/*
 * Opens a registration web page in a WebPopup anchored to the root of the StockRegionListScreen's
 * title bar. AppConfig.channelNo decides which URL is used.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;

class StockRegionRegisterClickListener implements View.OnClickListener {
   final StockRegionListScreen screen;

   StockRegionRegisterClickListener(StockRegionListScreen regionScreen) {
      this.screen = regionScreen;
   }

   @Override
   public void onClick(View view) {
      String registerUrl = "http://market-host.example/market/register";
      // A non-empty channelNo is appended after /from/. A null or empty value keeps the plain
      // register URL.
      if(AppConfig.channelNo != null && AppConfig.channelNo.length() > 0) {
         // For example, a channelNo of 12 produces a URL ending in /register/from/12.
         registerUrl = "http://market-host.example/market/register/from/" + AppConfig.channelNo;
      }

      Logger.log(registerUrl + "zhuceUrl");
      // Each click builds a new WebPopup and replaces whatever detailPanel held before.
      this.screen.detailPanel = new WebPopup(this.screen, 0, 0, registerUrl);
      this.screen.detailPanel.show(this.screen.getTitleBar().getRoot());
   }
}
