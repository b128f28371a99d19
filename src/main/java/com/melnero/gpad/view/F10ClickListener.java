/*
 * Builds a web page URL for the current stock code and opens it on the minute screen through
 * UrlNavigator.handleUrl. One of three URL forms is chosen: a portal form when
 * SessionUtils.hasAdvancedAccess() is true, an spsc page for stockType 7, 8 or 17, and otherwise a
 * path that splits the code after its first two characters.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.SessionUtils;
import com.melnero.gpad.util.UrlNavigator;

class F10ClickListener implements View.OnClickListener {
    final MinuteScreen screen;

    F10ClickListener(MinuteScreen screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // currentStockCode must not be null. The last branch also needs at least two characters: "ab123"
        // gives ".../stock/ab/123/index.html", not upper-cased.
        String themeNamePart = AppConfig.currentStockCode.toUpperCase();
        String targetUrl;
        if (SessionUtils.hasAdvancedAccess()) {
            // The upper-cased code replaces the word paramone; for example "ab123" gives
            // ".../stkcd/AB123/pf/3/".
            targetUrl = "http://portal.example/market/ipadf10/stkcd/paramone/pf/3/".replace("paramone", themeNamePart);
        } else if (this.screen.stockType == 7 || this.screen.stockType == 8 || this.screen.stockType == 17) {
            targetUrl = "http://newsfeed.example/wap/html/1/spsc/" + themeNamePart + "/1.html";
        } else {
            targetUrl = ("http://newsfeed.example/wap/html/1/stock/" + AppConfig.currentStockCode.substring(0, 2) + "/") + AppConfig.currentStockCode.substring(2, AppConfig.currentStockCode.length()) + "/index.html";
        }
        UrlNavigator.handleUrl(this.screen, null, targetUrl, null);
    }
}
