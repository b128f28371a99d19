/*
 * Register button handler. Once validateInput passes, it shows a waiting toast and sends the
 * confirm field's text through sendBankQuery; failed validation sends nothing.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.util.UiUtil;

class AuthCodeRegisterListener implements android.view.View.OnClickListener
{
	final PadAuthCodeRegister owner;

	AuthCodeRegisterListener(PadAuthCodeRegister activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		if (owner.validateInput())
		{
			UiUtil.showToast("正在注册，请稍候……", owner);
			owner.getAppData().sendBankQuery(owner.confirmEdit.getText().toString());
		}
	}
}
