/*
 * Click handler that calls show() on the Level2RankingScreen's pageHelper; the clicked view is
 * ignored.
 */
package com.melnero.gpad.view;

import android.view.View;

class Level2RefreshListener implements View.OnClickListener {
    final Level2RankingScreen screen;

    Level2RefreshListener(Level2RankingScreen ln) {
        this.screen = ln;
    }

    @Override
    public void onClick(View _v) {
        screen.pageHelper.show();
    }
}
