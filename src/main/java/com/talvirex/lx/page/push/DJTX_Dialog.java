/*
 * Shows a pushed price alert as a full-screen dialog and offers follow-up actions. onCreate
 * unpacks the alert from the "rs" byte array extra into a message, a code and a label, then uses
 * ENOSystem.isBusy() to choose one of two button rows. With the first row the user can close,
 * reopen the alert setting for the code (its outcome comes back through onActivityResult), or open
 * a buy or sell trade session. With the second row the user can open the login information screen
 * or close.
 */
package com.talvirex.lx.page.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.Activity_login_Info;
import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.Constants;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.talvirex.system.ENOSystem;

/**
 * 到价提醒。
 * 
 * 主要用于接收推送的消息。
 */
public class DJTX_Dialog extends Activity implements View.OnClickListener
{
	private LinearLayout contentLayout;
	private Button okButton;
	private Button resetButton;
	private Button buyButton;
	private Button sellButton;

	private LinearLayout titleLayout;
	private LinearLayout buttonLayout;
	private TextView codeNameView;
	private TextView messageView;
	private LayoutInflater inflater;

	private LinearLayout loggedInButtons;
	private LinearLayout loggedOutButtons;

	private ENOSystem system;
	
	private String code;
	private String stockName;

	private void showMessage(String message)
	{
		// The dialog cannot be cancelled, so its button is the only way out, and
		// DjtxDismissListener finishes this activity along with it.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(message).setCancelable(false).setNegativeButton("确定", new DjtxDismissListener(this)).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is handled here. A null result shows nothing, and the isOk extra picks
		// the success or failure text, with failure as the default.
		if (data != null)
			showMessage(data.getBooleanExtra("isOk", false) ? "修改到价提醒成功！" : "修改到价提醒失败！");
	}

	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.BtnOK:
			finish();
			break;
		case R.id.BtnReset:
			// Reopens the alert editor for this code. The code travels in a nested bundle, isEdit
			// and ACTION 5 go along as extras, and the answer returns to onActivityResult.
			Bundle bundle1 = new Bundle();
			bundle1.putString("code", code);
			intent.putExtra("bundle", bundle1);

			intent.putExtra("isEdit", true);
			intent.setClass(DJTX_Dialog.this, Activity_show_dialog_group.class);
			intent.putExtra("ACTION", 5);
			startActivityForResult(intent, 0);
			break;
		case R.id.BtnBuy:
			Logger.log("  BtnBuy ");
			// Buy passes 0 and sell passes 1 as the second argument. The code is converted with
			// AppUtil.toInternalCode, and stockName is empty.
			TradeSession.open(this, 0, AppUtil.toInternalCode(code), stockName, Constants.tradeSource);
			finish();
			break;
		case R.id.BtnSell:
			TradeSession.open(this, 1, AppUtil.toInternalCode(code), stockName, Constants.tradeSource);
			finish();
			break;
		case R.id.BtnOK1:
			intent.setClass(DJTX_Dialog.this, Activity_login_Info.class);
			startActivity(intent);
			finish();
			break;
		case R.id.BtnCancel1:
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

		// The window flags and requestWindowFeature are applied before setContentView, which
		// Android requires for window features.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.a_eno_dialog_djtx);

		contentLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
		okButton = (Button) findViewById(R.id.BtnOK);
		resetButton = (Button) findViewById(R.id.BtnReset);
		buyButton = (Button) findViewById(R.id.BtnBuy);
		sellButton = (Button) findViewById(R.id.BtnSell);
		titleLayout = (LinearLayout) findViewById(R.id.linearTitle);
		buttonLayout = (LinearLayout) findViewById(R.id.BtnLayout);
		inflater = LayoutInflater.from(this);
		codeNameView = (TextView) findViewById(R.id.msg_CodeName);
		messageView = (TextView) findViewById(R.id.msg_cont);

		sellButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		byte[] rs = getIntent().getExtras().getByteArray("rs");
		String[] params = null;

		if (rs != null)
		{
			// The first record's data field is split on "|": part 0 is the message, part 1 the
			// code and part 2 the label. With fewer than three parts nothing is shown and code
			// stays null.
			params = RecordSet.parse(rs, 0)[0].getString("data").split("\\|");
			if (params.length > 2)
			{
				codeNameView.setText(params[2]);
				messageView.setText(params[0]);
				this.code = params[1];
				this.stockName = "";
				Logger.log("   codeex =="+code);
			}
		}

		loggedInButtons = (LinearLayout) findViewById(R.id.BtnLayout);
		loggedOutButtons = (LinearLayout) findViewById(R.id.BtnLayout1);
		// isBusy() decides which button row is visible. Listeners for the second row are set only
		// when that row is shown, while the first row's listeners are set above in both cases.
		if (system.isBusy())
		{
			loggedInButtons.setVisibility(View.VISIBLE);
			loggedOutButtons.setVisibility(View.GONE);
		}
		else
		{
			loggedInButtons.setVisibility(View.GONE);
			loggedOutButtons.setVisibility(View.VISIBLE);
			findViewById(R.id.BtnOK1).setOnClickListener(this);
			findViewById(R.id.BtnCancel1).setOnClickListener(this);
		}
		Logger.log("  BtnBuy  cdoeex="+code +"     "+AppUtil.toInternalCode(code));
	}
}
