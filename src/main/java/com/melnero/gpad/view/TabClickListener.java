package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.DrawableIds2;

class TabClickListener implements View.OnClickListener {
    final NewsTabPanel tabBar;
    final int tabIndex;

    TabClickListener(NewsTabPanel ib, int i) {
        this.tabBar = ib;
        this.tabIndex = i;
    }

    @Override
    public void onClick(View view) {
        // The web view is cleared on every click, even when the current tab is tapped again.
        if (tabBar.detailWebView != null) {
            tabBar.detailWebView.clearView();
        }

        tabBar.selectedTab = tabIndex;
        // Restyling and reloading happen only on a real tab change. lastTab is updated before
        // loadCurrentUrl runs.
        if (tabBar.lastTab != tabBar.selectedTab) {
            tabBar.tabButtons[tabBar.lastTab].setBackgroundResource(DrawableIds2.tabNormalBg);
            tabBar.tabButtons[tabBar.lastTab].setTextColor(tabBar.activity.getResources().getColor(DrawableIds.tabNormalText));
            tabBar.tabButtons[tabBar.selectedTab].setBackgroundResource(DrawableIds2.tabSelectedBg);
            tabBar.tabButtons[tabBar.selectedTab].setTextColor(tabBar.activity.getResources().getColor(DrawableIds.tabSelectedText));
            tabBar.lastTab = tabBar.selectedTab;
            tabBar.loadCurrentUrl();
        }
    }
}
