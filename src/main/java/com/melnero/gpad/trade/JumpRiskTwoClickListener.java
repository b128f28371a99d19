package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.trade.common.RiskModel;
import com.melnero.gpad.trade.common.TradeSession;

/** Click listener that binds the cancel listener and sets the risk model */
class JumpRiskTwoClickListener implements View.OnClickListener {
    /* default */ final PadTradeLoginJump jump;

    JumpRiskTwoClickListener(PadTradeLoginJump jump) {
        this.jump = jump;
    }

    @Override
    public void onClick(View v) {
        // Binds the cancel listener first, then sets the session to RISK_SELF_MODEL_TWO on every
        // click.
        jump.bindCancelListener();
        TradeSession.setRiskModel(RiskModel.RISK_SELF_MODEL_TWO);
    }
}
