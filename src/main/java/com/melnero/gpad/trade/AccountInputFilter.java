/*
 * Input filter for the account field that blocks deleting a lone "A" or "C" prefix while the
 * owner's loginPending flag is set; GuangfaDepartmentSelectListener sets that flag when it writes
 * a prefix.
 */
package com.melnero.gpad.trade;

import android.text.InputFilter;
import android.text.Spanned;

class AccountInputFilter implements InputFilter
{
	final PadTradeLoginGuangfa owner;

	AccountInputFilter(PadTradeLoginGuangfa activity)
	{
		this.owner = activity;
	}

	// keeps the lone "A" or "C" account prefix from being deleted
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend)
	{
		String text = owner.accountInput.getText().toString();
		// An empty source means the edit removes characters. Returning the replaced slice of dest
		// cancels the removal, while returning null accepts the edit as typed.
		if ((owner.loginPending) && ((text.equals("A")) || (text.equals("C"))) && (source.equals("")))
		{
			return dest.subSequence(dstart, dend);
		}
		return null;
	}
}
