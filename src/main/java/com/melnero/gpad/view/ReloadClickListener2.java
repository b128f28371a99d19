package com.melnero.gpad.view;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final StockTablePage owner;

    ReloadClickListener2(StockTablePage owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Each click rebuilds the trade view.
        this.owner.initTradeView();
    }
}
