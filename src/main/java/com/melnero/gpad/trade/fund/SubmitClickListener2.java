package com.melnero.gpad.trade.fund;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
  final FundCollectAllocatePage page;

  SubmitClickListener2(FundCollectAllocatePage page) {
    this.page = page;
  }

  @Override
  public void onClick(View view) {
    // All validation happens in checkAndTransfer; this only forwards the click.
    page.checkAndTransfer();
  }
}
