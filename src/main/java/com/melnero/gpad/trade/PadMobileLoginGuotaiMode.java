/*
 * Runs the phone verification and login screen for the current trader. initLayout reads the intent
 * flags and pre-fills the phone field from the trader's stored row. If a stored active code exists
 * and the screen was not reopened as registered, it logs in at once. handleMessage then moves on
 * from the login result. Success leads to an account query, and a newly issued active code is
 * saved before logging in again. The 13009 reply routes to the department picker or the trade
 * login. bindCancelListener checks the typed number and starts a session for an active account.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.StatusAttribute;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.trade.common.TradeSession;

import java.util.Vector;
import android.view.Window;
import android.view.WindowManager;

public class PadMobileLoginGuotaiMode extends ClientAreaActivity {
	/**
	 * Read from the "mobile_init_verify" extra; when false the screen gets the default theme and
	 * dialog width, and back returns to PadMobileLogin.
	 */
	private boolean mobileInitVerify;
	/**
	 * Read from "registered_bool"; when true auto verify is skipped even if a code is stored,
	 * which is how a failed auto verify avoids repeating itself.
	 */
	private boolean registered;
	private EditText phoneInput;
	private Button verifyButton;

	private String phone;
	private String activeCode;

	/**
	 * True only when initLayout found a stored phone and a non-empty active code and the screen
	 * was not opened as registered.
	 */
	private boolean autoVerify = false;
	private TextView titleText;
	private TextView hintText;
	private TextView tipText;

	private ImageButton backButton;

	@Override
	public void initLayout() {
		super.initLayout();
		Intent localIntent = getIntent();
		if (localIntent != null) {
			Bundle localBundle = localIntent.getExtras();
			if (localBundle != null) {
				mobileInitVerify = localBundle.getBoolean("mobile_init_verify");
				registered = localBundle.getBoolean("registered_bool");
			}
		}
		// The theme is set before setContentView because a theme applied after inflation does not
		// style the already created views.
		if (!this.mobileInitVerify)
			setTheme(R.style.defaultTheme);

		// Window features must be requested before setContentView,
		// otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout80);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		titleText = (TextView) findViewById(R.id.titleText);
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		// Caps input at 11 characters, the only length bindCancelListener accepts.
		phoneInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)  });
		hintText = (TextView) findViewById(R.id.hintText);
		hintText.setText("提示：激活前请发送短信8到");
		tipText = (TextView) findViewById(R.id.tipText);
		tipText.setText("99999或手机拨打99999选8再选1 免费注册。");
		verifyButton = (Button) findViewById(R.id.verifyButton);
		 verifyButton.setOnClickListener(new
		 GuotaiModeLoginListener(this));
		backButton = (ImageButton) findViewById(R.id.iconButton);
		backButton.setOnClickListener(new GuotaiModeFinishListener(this));
		titleText.setText(TradeSession.getCurrentTrader());
		// 加载用户信息
		// 清空accountRows
		TradeSession.accountRows = null;
		Cursor c = TradeDbHelper.getInstance(this).queryTrader(
				TradeSession.getCurrentTrader());
		// A missing column (index -1) or an empty result leaves phone, activeCode and autoVerify
		// unchanged, so the user must type the number.
		if(c != null){
			int phoneNumColumn = c.getColumnIndex("phone_num");
			int activeCodeColumn = c.getColumnIndex("active_code");
			if(phoneNumColumn != -1 && activeCodeColumn != -1) {
				if (c.getCount() > 0 ) {
					String phone2 = c.getString(phoneNumColumn);
					String activeCode2 = c.getString(activeCodeColumn);
					if(phone2 != null && activeCode2 != null){
						phone = phone2;
						activeCode = activeCode2;

						// Example: stored code "" or an opening with registered true gives manual
						// entry; a stored non-empty code with registered false gives an automatic
						// login.
						if(registered  || activeCode == null || activeCode.equals("")) {
							autoVerify = false;
						} else {
							autoVerify = true;
						}
						phoneInput.setText(phone);
					}
				}
			}
			// The cursor is closed whenever it was returned, whether or not a row was used.
			c.close();
		}
		// Auto login hides the form behind a transparent window and passes 0 instead of screenId
		// as the last argument of loginAccount.
		if (autoVerify) {
			Util.makeTransparent(this);
			UiUtil.showToast("正在验证，请稍候...", this);
			getAppData().loginAccount(phone, activeCode, 0);
		}

		if(!mobileInitVerify)
			Util.setDialogWidth((Activity) this);
	}

	@Override
	protected void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 20000:
			String message = (String) paramMessage.obj;
			UiUtil.showToast(message, this);
			// A result with arg1 of zero or less counts as failure. Outside auto verify, only the
			// toast is shown and the user can retry.
			if (paramMessage.arg1 <= 0) {
				if (autoVerify) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("registered_bool", true);
					// Reopening with registered_bool true makes the new instance skip auto verify,
					// so a bad stored code cannot loop.
					startScreen(PadMobileLoginGuotaiMode.class,bundle);
					UiUtil.showToast("手机号自动验证失败，请重试。", this);
					this.finish();
				}
				break;
			}

			// On success the account query reuses the phone and code this login used.
			getAppData().sendAccountQuery(phone, activeCode, screenId);
			break;
		case 1000:
			UiUtil.showToast((String) paramMessage.obj, this);
			getAppData().sendRawMessage(phone);
			break;
		case 1904:
			// The new code is saved as trader, phone, code, "30", "1" in trade_comm before logging
			// in, so the next opening can auto verify.
			activeCode = (String) paramMessage.obj;
			TradeDbHelper localDbHelper = TradeDbHelper
					.getInstance(this);
			String[] params = { TradeSession.getCurrentTrader(), phone,
					activeCode, "30", "1" };
			localDbHelper.saveRow("trade_comm", params);
			UiUtil.showToast("手机号码已验证通过", this);
			getAppData().loginAccount(phone, activeCode, screenId);
			break;
		case 13009:
			UiUtil.showToast(paramMessage.obj.toString(), this);
			// arg1 of 0 leads to the department picker. Any other value opens the trade login
			// directly with trade_with_dept false and a fixed department name.
			if (paramMessage.arg1 == 0) {
				startScreen(PadTradeDepartmentPicker.class);
				this.finish();
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("trade_with_dept", false);
				bundle.putString("depart_name","证券交易中心");
				bundle.putString("depart","");
				
				startScreen(PadTradeLogin.class,bundle);
				this.finish();
			}
			break;

		default:
			super.handleMessage(paramMessage);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back returns to PadMobileLogin only outside the initial-verify flow. Only back is
		// consumed.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			// Outside the initial-verify flow the previous login screen is started before this one
			// finishes.
			if (!this.mobileInitVerify)
				startScreen(PadMobileLogin.class);
			finish();
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * Starts a session for the first active account. If none is active, acct is left as the last
	 * element. An empty vector leaves it null, and no session starts.
	 */
	private void shouldConfirmExit() {
		
		Vector<StatusAttribute> accts = TradeSession.getAccountInfo().accounts;
		StatusAttribute acct = null;
        for(int i = 0; i < accts.size(); i++){
        	acct = accts.get(i);
        	if(acct.isActive()){
        		break;
        	}
        }
        if(acct != null){
        	getAppData().startSession(acct.name, acct.code);
        }
	}
	
	/**
	 * Example: "" gives the must-fill toast, an 11-digit number starts the session, and "1380013"
	 * (7 characters) gives the length toast.
	 */
	protected void bindCancelListener() {
		phone = phoneInput.getText().toString();
		if (phone.length() == 0) {
			UiUtil.showToast("手机号码必须填写", this);
			return;
		} else if (phone.length() == 11) {
			shouldConfirmExit();
		} else
			UiUtil.showToast("手机号码须为 11 位", this);
	}
}
