package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that asks whether to confirm exit */
class GuangfaLoginHelpClickListener implements View.OnClickListener {
    /* default */ final PadTradeLoginGuangfa guangfa;

    GuangfaLoginHelpClickListener(PadTradeLoginGuangfa guangfa) {
        this.guangfa = guangfa;
    }

    @Override
    public void onClick(View v) {
        // Called only for its effect; nothing in this listener reads any result.
        guangfa.shouldConfirmExit();
    }
}
