package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.content.Intent;

 class PwdDialogListener implements DialogInterface.OnClickListener
{
	PwdDialogListener(PwdModifyFragment f){
		this.fragment = f;
	}

	/**
	 * Broadcasts "com.talvirex.lx.isFinish" and turns off auto login before opening the login screen.
	 * The prefs are committed before that screen starts, so it reads the new values.
	 */
	public void onClick(DialogInterface dialog, int arg1)
	{
		  Intent intent = new Intent();
		  intent.setAction("com.talvirex.lx.isFinish");
		  fragment.activity.sendBroadcast(intent);
		  fragment.editor.putBoolean("iscool", true);
		  fragment.editor.putBoolean("isAutoLogin", false);
		  fragment.editor.commit();
		  Intent intent1 = new Intent();
		  intent1.setClass(fragment.activity, Activity_login_Info.class);
		  fragment.startActivity(intent1);
		  dialog.cancel();
		  fragment.activity.finish();
	}
	final PwdModifyFragment fragment;
}
