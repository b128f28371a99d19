/*
 * Network task for Msg_Dialog whose only work is supplying request parameters. getParams puts the
 * dialog's buildUrl() text under "url", while the start, error and result callbacks do nothing and
 * return false.
 */
package com.talvirex.lx.page.push;

import android.os.Bundle;

import com.talvirex.lx.task.NetTask;
import com.talvirex.net.data.RecordSet;

public class MsgRequestCallback  extends NetTask
{
	final Msg_Dialog dialog;
	public MsgRequestCallback( Msg_Dialog dialog,int taskId) 
	{
		super(taskId);
		this.dialog = dialog;
	}

	public void onStart() 
	{
	}

	public boolean onError(String msg) 
	{
		return false;
	}

	public boolean onResult(RecordSet[] rs, Bundle params) 
	{
		return false;
	}

	public Bundle getParams() 
	{
		Bundle b = new Bundle();
		b.putString("url", dialog.buildUrl());
		return b;
	}
}
