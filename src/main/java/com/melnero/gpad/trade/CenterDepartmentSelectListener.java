/*
 * When a department row is picked, takes the trade type from column 0 of the static accountRows
 * table. If TradeSession returns an account prefix for that type, it prefills the account field
 * and sets sessionFlag; otherwise it clears sessionFlag.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;

class CenterDepartmentSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final PadTradeLoginCenterNew owner;

	CenterDepartmentSelectListener(PadTradeLoginCenterNew activity)
	{
		this.owner = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Selections made before accountRows is loaded are ignored and leave tradeType unchanged.
		if (PadTradeLoginCenterNew.accountRows != null)
		{
			owner.tradeType = PadTradeLoginCenterNew.accountRows[position][0];
			String prefix = TradeSession.getAccountPrefix(owner.tradeType);
			if (prefix.length() > 0)
			{
				owner.sessionFlag = true;
				owner.accountInput.setText(prefix);
				// The cursor goes after the first character so typing continues behind the prefix.
				owner.accountInput.setSelection(1);
			}
			else
			{
				owner.sessionFlag = false;
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
