/*
 * On department selection, reads the account type from column 0 of the owner's branchList row.
 * When TradeSession returns a prefix for it, the prefix is written into the account field and
 * loginPending is set; otherwise loginPending is cleared.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;

class GuangfaDepartmentSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final PadTradeLoginGuangfa owner;

	GuangfaDepartmentSelectListener(PadTradeLoginGuangfa activity)
	{
		this.owner = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (owner.branchList != null)
		{
			owner.accountType = owner.branchList[position][0];
			String prefix = TradeSession.getAccountPrefix(owner.accountType);
			if (prefix.length() > 0)
			{
				// AccountInputFilter reads this flag to stop a lone "A" or "C" prefix from being
				// deleted.
				owner.loginPending = true;
				owner.accountInput.setText(prefix);
				owner.accountInput.setSelection(1);
			}
			else
			{
				owner.loginPending = false;
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
