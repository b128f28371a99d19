package com.melnero.gpad.view;

import android.view.View;

class HomeLoginClickListener implements View.OnClickListener {
    final StockTablePage owner;

    HomeLoginClickListener(StockTablePage owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Each click opens the login dialog (initTradeView).
        this.owner.initTradeView();
    }
}
