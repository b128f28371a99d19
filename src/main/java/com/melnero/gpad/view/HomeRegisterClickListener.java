package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;

class HomeRegisterClickListener implements View.OnClickListener {
	final StockTablePage owner;
	HomeRegisterClickListener(StockTablePage stockTablePage) {
		this.owner=stockTablePage;
	}
	public void onClick(View v) {
            
            // A non-empty channelNo is appended as a /from/ path segment; null or empty keeps the
            // base URL.
            String url = "http://register.example/market/register";
            if (AppConfig.channelNo != null && AppConfig.channelNo.length() > 0) {
                    url = "http://register.example/market/register/from/" + AppConfig.channelNo;
            }
            Logger.log(url + "zhuceUrl");
            // Create URL popup
            owner.helperView = new WebPopup(owner, 0, 0, url);
            owner.helperView.show(owner.getTitleBar().getRoot());
     }
}
