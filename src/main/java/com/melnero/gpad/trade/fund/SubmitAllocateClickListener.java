/*
 * Sends a click on the allocate button to the page's checkAndTransfer, which validates the form
 * before opening a confirm dialog.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class SubmitAllocateClickListener implements View.OnClickListener {
  final FundCollectAllocatePage page;

  SubmitAllocateClickListener(FundCollectAllocatePage page) {
    this.page = page;
  }

  @Override
  public void onClick(View view) {
    page.checkAndTransfer();
  }
}
