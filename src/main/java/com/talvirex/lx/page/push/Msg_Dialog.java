/*
 * Shows a pushed message-center item and sends a follow-up request tied to its serial number.
 * onCreate parses the "rs" byte array extra, keeps serino for the request, and shows msg as the
 * title and data as the body. Pressing OK hands a MsgRequestCallback to the app connection, which
 * reads its parameters back through buildUrl, and then closes the screen; Cancel only closes it.
 */
package com.talvirex.lx.page.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.ENOSystem;

/**
 * 消息中心。
 * 
 * 主要用于接收推送的消息。
 */
public class Msg_Dialog extends Activity implements View.OnClickListener
{
	private LinearLayout contentLayout;
	private Button okButton;
	private Button cancelButton;

	private LinearLayout titleLayout;
	private LinearLayout buttonLayout;
	private ProgressBar progressBar;

	private String serialNo;
	private ENOSystem system;

	private void sendRequest()
	{
		// The request is issued with the parent activity and this screen's progress bar. finish()
		// follows right after in onClick, so the result is not awaited here.
		system.getConnection().request(new MsgRequestCallback(this, 0), getParent(), progressBar, null);
	}

	final String buildUrl()
	{
		StringBuffer sb = new StringBuffer();
		// For serial "7" this yields "tc_mfuncno=202&tc_sfuncno=5&serino=7". Without an rs extra,
		// serialNo is null and the text ends in "serino=null".
		sb.append("tc_mfuncno=202&").append("tc_sfuncno=5&").append("serino=" + serialNo);
		return sb.toString();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.BtnOK:
			sendRequest();
			finish();
			break;
		case R.id.BtnCancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		system = (ENOSystem) getApplication();

		Logger.log(" enoSystem.isLogin()==  " + system.isBusy());
		setContentView(R.layout.a_eno_dialog_msgs);
		progressBar = (ProgressBar) findViewById(R.id.progressBar01);

		Bundle bundle = getIntent().getExtras();

		TextView textView = (TextView) findViewById(R.id.msg_title);
		TextView textView1 = (TextView) findViewById(R.id.msg_cont);

		byte[] rs = bundle.getByteArray("rs");
		if (rs != null)
		{
			RecordSet[] ds = RecordSet.parse(rs, 0);
			serialNo = ds[0].getString("serino");
			textView.setText(ds[0].getString("msg"));
			textView1.setText(ds[0].getString("data"));
		}

		contentLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
		okButton = (Button) findViewById(R.id.BtnOK);
		cancelButton = (Button) findViewById(R.id.BtnCancel);
		titleLayout = (LinearLayout) findViewById(R.id.linearTitle);
		buttonLayout = (LinearLayout) findViewById(R.id.BtnLayout);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back is consumed, so the screen can only be left through its two buttons.
		case KeyEvent.KEYCODE_BACK:
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
