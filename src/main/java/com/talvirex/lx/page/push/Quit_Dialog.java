/*
 * Full-screen notice that the account is signed in on another device; it shows the same fixed
 * title and text whatever extras it receives. OK broadcasts the finish action, closes every
 * activity in ActivityStack and then itself. Cancel closes only this screen.
 */
package com.talvirex.lx.page.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.ActivityStack;
import com.talvirex.lx.page.R;

/**
 * 退出提示界面。
 * 
 * 当用户在其他终端登陆后，显示退出提示界面。
 */
public class Quit_Dialog extends Activity implements View.OnClickListener
{
	private LinearLayout contentLayout;
	private Button okButton;
	private Button cancelButton;

	private LinearLayout titleLayout;
	private LinearLayout buttonLayout;

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.BtnOK:
			Intent intent = new Intent();
			// The "com.talvirex.lx.isFinish" broadcast goes out before ActivityStack.finishAll(), so
			// its receivers also close. Then this dialog finishes.
			intent.setAction("com.talvirex.lx.isFinish");
			sendBroadcast(intent);
			ActivityStack.finishAll();
			finish();
			break;
		// Cancel leaves the other open screens running.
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
		// The fullscreen flag and no-title feature are set before setContentView, since Android
		// rejects window features requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_eno_dialog_quit);

		Bundle bundle = getIntent().getExtras();

		TextView textView = (TextView) findViewById(R.id.msg_title);
		TextView textView1 = (TextView) findViewById(R.id.msg_cont);

		textView.setText("消息通知！");
		textView1.setText("您的账号已经在其它设备上登陆！");
		contentLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
		okButton = (Button) findViewById(R.id.BtnOK);
		cancelButton = (Button) findViewById(R.id.BtnCancel);
		titleLayout = (LinearLayout) findViewById(R.id.linearTitle);
		buttonLayout = (LinearLayout) findViewById(R.id.BtnLayout);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back is swallowed, so the user must choose OK or Cancel.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
