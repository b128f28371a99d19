/*
 * Calls the owner's bindCancelListener first and then sets the session risk model to
 * RISK_SELF_MODEL_ONE, so the model changes after the owner's handler has run.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.trade.data.RiskModel;
import com.melnero.gpad.trade.common.TradeSession;

class JumpRiskClickListener implements android.view.View.OnClickListener
{
	final PadTradeLoginJump owner;

	JumpRiskClickListener(PadTradeLoginJump activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.bindCancelListener();
		TradeSession.setRiskModel(RiskModel.RISK_SELF_MODEL_ONE);
	}
}
