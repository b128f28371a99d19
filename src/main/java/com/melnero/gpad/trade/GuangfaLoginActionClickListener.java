package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that binds the cancel listener */
class GuangfaLoginActionClickListener implements View.OnClickListener {
    /* default */ final PadTradeLoginGuangfa guangfa;

    GuangfaLoginActionClickListener(PadTradeLoginGuangfa guangfa) {
        this.guangfa = guangfa;
    }

    @Override
    public void onClick(View v) {
        // Only binds the cancel listener on guangfa; the clicked view is ignored.
        guangfa.bindCancelListener();
    }
}
