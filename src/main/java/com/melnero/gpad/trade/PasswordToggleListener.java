/*
 * Toggles masking of the account field and how the saved accounts are stored. When checked, it
 * sets the shared rememberPassword flag, masks the field and saves each entry of allAccounts
 * paired with its encoded form. When unchecked, it shows the text plainly and saves each account
 * paired with itself.
 */
package com.melnero.gpad.trade;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;

import com.melnero.gpad.trade.common.TradeSession;

class PasswordToggleListener implements android.view.View.OnClickListener
{
	final PadTradeLoginCenterNew owner;

	PasswordToggleListener(PadTradeLoginCenterNew activity)
	{
		this.owner = activity;
	}

	/**
	 * For every entry in allAccounts, stores the account in both slots of the pair, replacing the
	 * encoded form that saveEncryptedAccounts wrote.
	 */
	private void restoreAccounts()
	{
		int count = owner.allAccounts.size();
		for (int j = 0; j < count; j++)
		{
			String account = (String) owner.allAccounts.get(j);
			owner.getMyApplication().getTradeState().updateAccountProtected(new String[] { account, account });
		}
	}

	/**
	 * For every entry in allAccounts, stores the plain account together with
	 * TradeSession.encodeAccount of it through updateAccountProtected.
	 */
	private void saveEncryptedAccounts()
	{
		int count = owner.allAccounts.size();
		for (int j = 0; j < count; j++)
		{
			String account = (String) owner.allAccounts.get(j);
			owner.getMyApplication().getTradeState().updateAccountProtected(new String[] { account, TradeSession.encodeAccount(account) });
		}
	}

	public void onClick(View view)
	{
		if (((CheckBox) view).isChecked())
		{
			PadTradeLoginCenterNew.rememberPassword = true;
			// Captures the trimmed account before the field is masked.
			owner.account = owner.accountInput.getText().toString().trim();
			owner.accountInput.setTransformationMethod(new PasswordTransformationMethod());
			saveEncryptedAccounts();
			return;
		}
		PadTradeLoginCenterNew.rememberPassword = false;
		String text = owner.accountInput.getText().toString().trim();
		// With an empty field, unchecking only clears the flag; the masking and the saved pairs
		// stay as they were.
		if ((text != null) && (!text.equals("")))
		{
			owner.accountInput.setText(text);
			owner.accountInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			restoreAccounts();
		}
	}
}
