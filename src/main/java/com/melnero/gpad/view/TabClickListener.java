/*
 * Handles a tap on one tab of a NewsTabPanel. It marks that tab as selected, and when it differs
 * from the last tab it clears the detail web view, restyles both buttons and loads the tab's URL.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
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
        // The web view is cleared only when a different tab is tapped.
        if (tabBar.detailWebView != null && tabBar.lastTab != tabIndex) {
            tabBar.detailWebView.clearView();
        }

        tabBar.selectedTab = tabIndex;
        // Tapping the current tab only reassigns selectedTab. The restyling reads lastTab as the
        // previous button, so lastTab must be overwritten only after both buttons are styled.
        if (tabBar.lastTab != tabBar.selectedTab) {
            tabBar.tabButtons[tabBar.lastTab].setBackgroundResource(R.drawable.tabNormalBg);
            tabBar.tabButtons[tabBar.lastTab].setTextColor(tabBar.activity.getResources().getColor(R.color.tabNormalText));
            tabBar.tabButtons[tabBar.selectedTab].setBackgroundResource(R.drawable.tabSelectedBg);
            tabBar.tabButtons[tabBar.selectedTab].setTextColor(tabBar.activity.getResources().getColor(R.color.tabSelectedText));
            tabBar.lastTab = tabBar.selectedTab;
            tabBar.loadCurrentUrl();
        }
    }
}
