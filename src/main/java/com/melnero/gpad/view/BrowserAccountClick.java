/*
 * Shows an account popup under the browser screen's title bar, filled from the shared AppConfig
 * account labels and values, and then asks the screen for level information.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;
import android.view.Gravity;

class BrowserAccountClick implements View.OnClickListener {
  final BrowserScreen screen;

  BrowserAccountClick(BrowserScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    // The popup is built on the first click and kept on the screen, so later clicks reuse it and
    // only reset its texts.
    if(this.screen.textPanel == null) {
      // The width is half the tipPopupWidth dimension in pixels, since >> 1 halves it: 600 becomes
      // 300.
      this.screen.textPanel = new TipPopup(this.screen, Util.getDimensionPixels(this.screen, R.dimen.tipPopupWidth) >> 1, 0);
      this.screen.textPanel.setMessageGravity(Gravity.LEFT);
    }

    this.screen.textPanel.setTitle("\u8d26\u6237\u4fe1\u606f");
    this.screen.textPanel.setMessage(AppConfig.accountInfoLabels);
    this.screen.textPanel.setExtra(AppConfig.accountInfoValues, 5);
    this.screen.textPanel.show(this.screen.getTitleBar().getRoot());
    this.screen.requestLevelInfo();
  }
}
