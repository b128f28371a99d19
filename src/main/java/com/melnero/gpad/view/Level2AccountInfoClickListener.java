/*
 * Shows account information for a Level2RankingScreen in a TipPopup filled from AppConfig's label
 * and value strings, then asks the screen to request fresh user info.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.Gravity;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;
import android.view.Gravity;

class Level2AccountInfoClickListener implements View.OnClickListener {
    final Level2RankingScreen screen;

    Level2AccountInfoClickListener(Level2RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View _v) {
        // The popup is created on the first click and reused, so later clicks only refresh its
        // title, text and extra values.
        if (screen.detailDialog == null) {
            // Its width is half of the popupWidth dimension, through the right shift by one.
            screen.detailDialog = new TipPopup(screen, Util.getDimensionPixels(screen, R.dimen.popupWidth) >> 1, 0);
            screen.detailDialog.setMessageGravity(Gravity.LEFT);
        }

        screen.detailDialog.setTitle("账户信息");
        screen.detailDialog.setMessage(AppConfig.accountInfoLabels);
        screen.detailDialog.setExtra(AppConfig.accountInfoValues, 5);
        screen.detailDialog.show(screen.getTitleBar().getRoot());
        screen.requestUserInfo();
    }
}
