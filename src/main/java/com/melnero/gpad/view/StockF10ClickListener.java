package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.SessionUtils;
import com.melnero.gpad.util.UrlNavigator;

class StockF10ClickListener implements View.OnClickListener {
	final KlineScreen screen;

	StockF10ClickListener(final KlineScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		String url;
		// currentStockCode must be non-null here; the F10 page URL uses its upper-case form.
		String theme_str = AppConfig.currentStockCode.toUpperCase();
		if (SessionUtils.useF10Page()) {
			url = "http://sq.stockapp.example/market/ipadf10/stkcd/paramone/pf/3/";
			// The "paramone" placeholder is replaced by the upper-cased theme name.
			url = url.replace("paramone", theme_str);
			UrlNavigator.handleUrl(screen, null, url, null);

		} else {
			if (screen.klineType == 7
					|| screen.klineType == 8
					|| screen.klineType == 17) {
				url = "http://mnews.stockapp.example/wap/html/1/spsc/" + theme_str + "/1.html";
			} else {
				// Splits currentStockCode after two characters, so it must hold at least two characters
				// or substring throws.
				url = "http://mnews.stockapp.example/wap/html/1/stock/" + AppConfig.currentStockCode.substring(0, 2)
						+ "/" + AppConfig.currentStockCode.substring(2, AppConfig.currentStockCode.length())
						+ "/index.html";
			}
			UrlNavigator.handleUrl(screen, null, url, null);
		}
	}
}
