/*
 * Shows the account popup on the market list screen, built from the AppConfig account labels and
 * values and anchored under the title bar, and then sends the screen's request.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;
import android.view.Gravity;

class HangqingAccountClick implements View.OnClickListener {
  final HangqingListScreen screen;

  HangqingAccountClick(HangqingListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    // The popup is created on the first click and stored in infoView3, and later clicks reuse it.
    if(this.screen.infoView3 == null) {
      // The width is tipPopupWidth in pixels shifted right by one, so 480 becomes 240.
      this.screen.infoView3 = new TipPopup(this.screen, Util.getDimensionPixels(this.screen, R.dimen.tipPopupWidth) >> 1, 0);
      this.screen.infoView3.setMessageGravity(Gravity.LEFT);
    }

    this.screen.infoView3.setTitle("\u8d26\u6237\u4fe1\u606f");
    this.screen.infoView3.setMessage(AppConfig.accountInfoLabels);
    this.screen.infoView3.setExtra(AppConfig.accountInfoValues, 5);
    this.screen.infoView3.show(this.screen.getTitleBar().getRoot());
    // The request goes out after the popup is shown, so the popup first shows the values AppConfig
    // already holds.
    this.screen.sendScreenRequest();
  }
}
