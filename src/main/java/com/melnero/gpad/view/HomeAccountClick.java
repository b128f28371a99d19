/*
 * Shows the account popup on the stock table page, filled from the AppConfig account labels and
 * values and shown under the title bar, and then asks the page for user information.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;
import android.view.Gravity;

class HomeAccountClick implements View.OnClickListener {
  final StockTablePage screen;

  HomeAccountClick(StockTablePage screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    // infoPanel is created lazily on the first click and reused after that, so only its title,
    // message and extra are reset each time.
    if(this.screen.infoPanel == null) {
      // The pixel width is halved by >> 1. For example, 500 gives 250.
      this.screen.infoPanel = new TipPopup(this.screen, Util.getDimensionPixels(this.screen, R.dimen.tipPopupWidth) >> 1, 0);
      this.screen.infoPanel.setMessageGravity(Gravity.LEFT);
    }

    this.screen.infoPanel.setTitle("\u8d26\u6237\u4fe1\u606f");
    this.screen.infoPanel.setMessage(AppConfig.accountInfoLabels);
    this.screen.infoPanel.setExtra(AppConfig.accountInfoValues, 5);
    this.screen.infoPanel.show(this.screen.getTitleBar().getRoot());
    this.screen.requestUserInfo();
  }
}
