/*
 * Clears the password field and unticks save-password on each edit of the user field, until its
 * trimmed text has once been exactly 11 characters.
 */
package com.talvirex.lx.page;

import android.text.Editable;
import android.text.TextWatcher;

class AccountTextWatcher implements TextWatcher
{
	final Activity_login_check owner;
	/**
	 * Latches to 11 and is never reset in this class. onTextChanged runs before afterTextChanged,
	 * so the edit that reaches 11 characters already skips the clearing.
	 */
	int fullLength;
	
	AccountTextWatcher(Activity_login_check owner)
	{
		this.owner = owner;
	}
	@Override
	public void afterTextChanged(Editable editable)
	{
		if(fullLength < 11)
		{
			owner.savePwdCheck.setChecked(false);
			owner.pwdInput.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		if(owner.userInput.getText().toString().trim().length() == 11){
		fullLength = 11;
		}
	}
}
