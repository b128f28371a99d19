/*
 * Same steps as JumpRiskClickListener: the owner's bindCancelListener runs, then the session risk
 * model is set to RISK_SELF_MODEL_ONE.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.trade.data.RiskModel;
import com.melnero.gpad.trade.common.TradeSession;

class JumpRiskConfirmListener implements android.view.View.OnClickListener
{
	final PadTradeLoginJump owner;

	JumpRiskConfirmListener(PadTradeLoginJump activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.bindCancelListener();
		TradeSession.setRiskModel(RiskModel.RISK_SELF_MODEL_ONE);
	}
}
