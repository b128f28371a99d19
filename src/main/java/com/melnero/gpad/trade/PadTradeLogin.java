/*
 * Builds the trade login form and reacts to server replies for it. initLayout reads the intent
 * extras. It then calls bindCancelListener, which adds extra credential views according to
 * configuration property "5". shouldConfirmExit then fills the authSpinner those views created, so
 * these two calls must stay in that order. handleMessage fills the account-type spinner, shows a
 * registration dialog or toast on failure, and on success calls saveAccountRecord and
 * enterTradeMain, which stores session state and opens the main trade screen. Back goes to the
 * department picker or the mobile login, depending on the trade_with_dept extra.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

public class PadTradeLogin extends ClientAreaActivity {
	
	private CheckBox saveCheck;

	private Button loginButton;
	private ImageButton backButton;
	
	private Spinner regionSpinner;
	private TextView accountNameView;
	
	/**
	 * Rows from a 12011 message: column 0 is a trade type and column 1 the name shown in
	 * regionSpinner.
	 */
	String[][] accountList;
	
	private TextView departmentLabel;
	EditText tradeCodeInput;
	EditText passwordInput;
	private EditText accountInput;
	private EditText departmentInput;
	
	TextView verifyLabel;
	EditText verifyInput;
	EditText extraInput;
	private Spinner authSpinner;
	TextView verifyValueView;

	/**
	 * Set by bindCancelListener for mode "5"; at most one of this and the three flags below is
	 * set.
	 */
	boolean passwordModeEnabled;
	private TextView titleView,regionTitle;
	
	// 当前交易登录类型
	String tradeType;
	
	String account;
	String sessionToken;
	
	private String departmentName;
	String departmentCode = null;
	private TextView firstLabel;
	
	private static final String[] verifyCodeModes = { "验证码", "动态口令" };
	private static final String[] certPasswordModes = { "认证口令", "动态口令" };
	private static final String[] noPasswordModes = { "无口令", "通讯密码", "动态口令" };
	
	/**
	 * Chooses the Back target. It stays true without extras, but becomes false when extras lack
	 * the key, because Bundle.getBoolean defaults to false.
	 */
	private boolean tradeWithDepartment = true;
	int unusedCount;
	boolean saveAccount = true;
	
	// 认证口令
	boolean authCodeMode = false;
	// 动态口令
	boolean dynamicPasswordMode = false;
	// 通讯密码
	boolean commPasswordMode = false;
	String dynamicPassword;
	String verifyValue;

	boolean  loginInProgress=false;
	
	/**
	 * Reads property "5" of the configured ResultData and adds views for its value. "2" adds a
	 * communication-password label and a masked field, replacing passwordInput. "3" and "4" add
	 * the method spinner and verify input, and "4" also adds a value label. "5" adds the same
	 * views through addVerifyInputViews. Any other value, or a missing key, adds nothing and sets
	 * no mode flag. The generated views get fixed ids so that later RelativeLayout rules can refer
	 * to them.
	 */
	private void bindCancelListener() {
		// 输入验证码
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.loginLayout);
		ResultData trdData = TradeConfig.getResultData();
		if(trdData.properties.containsKey("5")){
			if (((String) trdData.properties.get("5")).equals("2")) {
				commPasswordMode = true;
				firstLabel = new TextView(this);
				firstLabel.setTextSize(24);
				firstLabel.setPadding(5, 5, 5, 5);
				firstLabel.setText("通讯密码");
				firstLabel.setId(1000);
				// -2 and -1 are the Android WRAP_CONTENT and MATCH_PARENT sizes.
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						-2, -2);
				layoutParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.extraLabel);
				layoutParam.addRule(RelativeLayout.BELOW, R.id.extraLabel);
				layout.addView(firstLabel, layoutParam);

				passwordInput = new EditText(this);
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				RelativeLayout.LayoutParams codeInputParam = new RelativeLayout.LayoutParams(
						-1, -2);
				codeInputParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.extraInput);
				codeInputParam.addRule(RelativeLayout.BELOW, R.id.extraInput);
				// RIGHT_OF needs firstLabel's id, which was set above before this rule is built.
				codeInputParam.addRule(RelativeLayout.RIGHT_OF, firstLabel.getId());
				layout.addView(passwordInput, codeInputParam);
			} else if (((String) trdData.properties.get("5")).equals("3")) {
				authCodeMode = true;
				addVerifySpinnerViews(layout);
			} else if (((String) trdData.properties.get("5")).equals("4")) {
				dynamicPasswordMode = true;
				addVerifySpinnerViews(layout);
				verifyValueView = new TextView(this);
				verifyValueView.setPadding(5, 0, 5, 0);
				// Placeholder text; shouldConfirmExit replaces it with
				// TradeSession.getDynamicCode().
				verifyValueView.setText("9999");
				verifyValueView.setTextSize(20);
				verifyValueView.setId(1004);
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						-2, -2);
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// verifyLabel and authSpinner exist here because addVerifySpinnerViews ran just
				// above.
				layoutParam.addRule(RelativeLayout.ALIGN_BASELINE, verifyLabel.getId());
				layoutParam.addRule(RelativeLayout.BELOW, authSpinner.getId());
				layout.addView(verifyValueView, layoutParam);
			} else if (((String) trdData.properties.get("5")).equals("5")) {
				passwordModeEnabled = true;
				addVerifyInputViews(layout);
			}
		}
	}

	/**
	 * Gives authSpinner its choices and selection listener for the active mode, checking dynamic,
	 * then auth-code, then password mode. Mode "2" creates no spinner and matches no branch, so
	 * nothing runs. The method depends on bindCancelListener having created authSpinner and
	 * verifyValueView.
	 */
	private void shouldConfirmExit() {
		
		if (dynamicPasswordMode) {
			ArrayAdapter localArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, verifyCodeModes);
			localArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			authSpinner.setAdapter(localArray);
			authSpinner.setOnItemSelectedListener(new LoginModeSpinnerListener(this));
			dynamicPassword = TradeSession.getDynamicCode();
			verifyValueView.setText(dynamicPassword);
		} else if (authCodeMode) {
			ArrayAdapter localArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, certPasswordModes);
			localArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			authSpinner.setAdapter(localArray);
			authSpinner.setOnItemSelectedListener(new LoginTypeSelectListener(this));
		} else if (passwordModeEnabled) {
			ArrayAdapter localArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, noPasswordModes);
			localArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			authSpinner.setAdapter(localArray);
			authSpinner.setOnItemSelectedListener(new LoginTypeVisibilityListener(this));
		}
	}
	
	/**
	 * Runs only while saveAccount is on. If no row matches this trade name, type and account, any
	 * row for the same name and account under another type is deleted first. A new six-field row
	 * is then saved, with the account in both the third and fourth fields. For example, an account
	 * stored under type A and now used with type B ends with one row of type B. An exact match
	 * only shows a toast.
	 */
	private void saveAccountRecord() {
		
		final String tradeName = TradeConfig.getTradeName();
		
		if (saveAccount) {
		
			if(!getMyApplication().getTradeState().hasAccountOfType(tradeName, tradeType, account)){
				
				if(getMyApplication().getTradeState().hasAccount(tradeName, account)){
					getMyApplication().getTradeState().deleteAccount(tradeName, account);
				}
				
				String[] record = new String[] { 
					tradeName, 
					tradeType, 
					account, 
					account,
					departmentName, 
					departmentCode };
				getMyApplication().getTradeState().saveRow("trade_account", record);
			}else{
				UiUtil.showToast("该账号已经存在，不需再次添加可直接登录。", this);
			}
		}
	}

	/**
	 * In auth-code mode, a register flag of "1" opens PadAuthCodeRegister and returns before any
	 * session state is set. Otherwise the method reads time_interval for this trade name into
	 * TradeConfig.timeout when the column exists and rows are returned, or logs the failure. It
	 * then marks the session logged in, stores the account and token, resets the overtime counter,
	 * and opens FinancingSecuritiesFrame for the stand-alone financing type or TradeMainMenuFrame
	 * otherwise.
	 */
	private void enterTradeMain() {
		if (authCodeMode) {
			String request_register=TradeSession.getAuthRegisterFlag();
			if(request_register!=null && request_register.equals("1")){
				startScreen(PadAuthCodeRegister.class);
				this.finish();
				return;
			}
		}

		Cursor cs = getMyApplication().getTradeState().queryTrader(TradeConfig.getTradeName());
		int timeoutIndex = cs.getColumnIndex("time_interval");

		if (timeoutIndex != -1 && cs.getCount() > 0) {
			TradeConfig.timeout = Integer.parseInt(cs.getString(timeoutIndex));
		} else {
			Logger.log("Fail to set trade timeout value in PadTradeLogin.");
		}
		// The cursor is closed on both paths before the screen changes.
		cs.close();
		
		TradeSession.loggedIn = true;
		TradeSession.setAccount(account);
		TradeSession.setSessionToken(sessionToken);
		((TradeApplication) this.getApplication()).resetOvertime();
		if (TradeSession.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES))
			startScreen(FinancingSecuritiesFrame.class);
		else
			startScreen(TradeMainMenuFrame.class);
		finish();
	}

	/**
	 * A null message falls back to TradeSession.registerMessage.
	 */
	private void showRegisterDialog(String message) {		
		Util.createTwoButtonDialog(
				this,
				"确定要注册手机委托吗？",
				message==null?TradeSession.registerMessage:message,
				getString(R.string.confirm), 
				getString(R.string.cancel),
				new RegisterConfirmListener(this), 
				new LoginRegisterCancelListener(this)).show();
	}
	
	private void showOpenMobileDialog(String message) {
		
		// Only the confirm button has a listener; the second label is empty and its listener null.
		Util.createTwoButtonDialog(
				this,
				"开通手机委托",
				message,
				getString(R.string.confirm),
				"",
				new LoginReloginDialogListener(this),
				null).show();
	}

	@Override
	protected void handleMessage(Message msg) {
		
		// One account type fills the label and tradeType from row 0 and hides the selector.
		// Packages whose name contains "shanghai" get a fixed label text instead.
		if (msg.what == 12011) {
			accountList = (String[][]) msg.obj;
			if (accountList != null) {
				int account_count = accountList.length;
				final String[] names = new String[account_count];
				for (int i = 0; i < account_count; i++) {
					names[i] = accountList[i][1];
				}
				ArrayAdapter<String> accountAdpter = new ArrayAdapter<String>(this, R.layout.accountSpinnerItem, names);
				accountAdpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				regionSpinner.setAdapter(accountAdpter);
				if (account_count == 1) {
					accountNameView.setText(accountList[0][1]);
					tradeType = accountList[0][0];
					if(getPackageName().contains("shanghai"))
						accountNameView.setText("客户卡号/客户号");
					regionTitle.setVisibility(View.GONE);
					regionSpinner.setVisibility(View.GONE);
				}
			}			
		} else if (msg.what == 11100) {
			String message = (String) msg.obj;
			// Only arg1 -1 is handled: the register dialog is shown when the mobile-register flag
			// is "1", otherwise the message is shown as a toast.
			if (msg.arg1 == -1) {
				String register = TradeSession.getMobileRegisterFlag();
				if(register!=null && register.equals("1")){
					showRegisterDialog(message);
				}else{
					UiUtil.showToast(message, this);
				}
			}
		} else if (msg.what == 11101) {
			// arg1 12064 requests the account list, which returns as 12011; 13006 saves the
			// account and enters the main screen; other values are ignored.
			if (msg.arg1 == 12064) {
				getAppData().sendAccountListQuery(screenId);
			} else if(msg.arg1 == 13006) {
				saveAccountRecord();
				enterTradeMain();
			}
		} else if(msg.what == 12065) {
			// arg1 11154 calls queryBankCards(0) and waits; any other value saves and enters.
			if(msg.arg1 == 11154) {
				getAppData().queryBankCards(0);
			} else {
				saveAccountRecord();
				enterTradeMain();
			}
		} else if(msg.what == 13007) {
			// Enters without saveAccountRecord, unlike the 11101 and 12065 success paths.
			enterTradeMain();
		} else if(msg.what == 12121) {
			showOpenMobileDialog((String)msg.obj);
		}
		else
			super.handleMessage(msg);
	}

	/**
	 * Creates a chain of relative positions. firstLabel sits under extraLabel, authSpinner sits
	 * under extraInput to its right, and verifyLabel and verifyInput sit below the spinner. Each
	 * id is set before a later rule refers to it, and all four views are stored in fields that
	 * shouldConfirmExit and the listeners read.
	 */
	protected void addVerifySpinnerViews(RelativeLayout layout) {
		firstLabel = new TextView(this);
		firstLabel.setTextSize(24);
		firstLabel.setPadding(5, 5, 5, 5);
		firstLabel.setText("验证方式");
		firstLabel.setId(1000);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.extraLabel);
		layoutParam.addRule(RelativeLayout.BELOW, R.id.extraLabel);
		layout.addView(firstLabel, layoutParam);

		authSpinner = new Spinner(this);
		authSpinner.setId(1001);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
				-1, -2);
		layoutParam2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.extraInput);
		layoutParam2.addRule(RelativeLayout.BELOW, R.id.extraInput);
		layoutParam2.addRule(RelativeLayout.RIGHT_OF, firstLabel.getId());
		layout.addView(authSpinner, layoutParam2);

		verifyLabel = new TextView(this);
		verifyLabel.setTextSize(24);
		verifyLabel.setPadding(5, 5, 5, 5);
		verifyLabel.setText("验证输入");
		verifyLabel.setId(1002);
		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutParam3.addRule(RelativeLayout.ALIGN_LEFT, firstLabel.getId());
		layoutParam3.addRule(RelativeLayout.BELOW, authSpinner.getId());
		layout.addView(verifyLabel, layoutParam3);

		verifyInput = new EditText(this);
		RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(
				-1, -2);
		layoutParam4.addRule(RelativeLayout.BELOW, authSpinner.getId());
		layoutParam4.addRule(RelativeLayout.ALIGN_RIGHT, authSpinner.getId());
		layoutParam4.addRule(RelativeLayout.RIGHT_OF, verifyLabel.getId());
		layout.addView(verifyInput, layoutParam4);
	}
	
	
	/**
	 * Builds the same views with the same ids and rules as addVerifySpinnerViews;
	 * bindCancelListener uses it only for mode "5".
	 */
	protected void addVerifyInputViews(RelativeLayout layout) {
		firstLabel = new TextView(this);
		firstLabel.setTextSize(24);
		firstLabel.setPadding(5, 5, 5, 5);
		firstLabel.setText("验证方式");
		firstLabel.setId(1000);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.extraLabel);
		layoutParam.addRule(RelativeLayout.BELOW, R.id.extraLabel);
		layout.addView(firstLabel, layoutParam);

		authSpinner = new Spinner(this);
		authSpinner.setId(1001);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
				-1, -2);
		layoutParam2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.extraInput);
		layoutParam2.addRule(RelativeLayout.BELOW, R.id.extraInput);
		layoutParam2.addRule(RelativeLayout.RIGHT_OF, firstLabel.getId());
		layout.addView(authSpinner, layoutParam2);

		verifyLabel = new TextView(this);
		verifyLabel.setTextSize(24);
		verifyLabel.setPadding(5, 5, 5, 5);
		verifyLabel.setText("验证输入");
		verifyLabel.setId(1002);
		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutParam3.addRule(RelativeLayout.ALIGN_LEFT, firstLabel.getId());
		layoutParam3.addRule(RelativeLayout.BELOW, authSpinner.getId());
		layout.addView(verifyLabel, layoutParam3);

		verifyInput = new EditText(this);
		RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(
				-1, -2);
		layoutParam4.addRule(RelativeLayout.BELOW, authSpinner.getId());
		layoutParam4.addRule(RelativeLayout.ALIGN_RIGHT, authSpinner.getId());
		layoutParam4.addRule(RelativeLayout.RIGHT_OF, verifyLabel.getId());
		layout.addView(verifyInput, layoutParam4);
	}

	@Override
	public void initLayout() {
		
		super.initLayout();
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tradeLogin);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tradeType = bundle.getString("tradeType");
			account = bundle.getString("account");
			departmentCode = bundle.getString("depart");
			departmentName = bundle.getString("depart_name");
			tradeWithDepartment = bundle.getBoolean("trade_with_dept");
		}
	
		titleView = (TextView) this.findViewById(R.id.titleText);
		accountInput = (EditText) this.findViewById(R.id.accountInput);
		departmentLabel = (TextView) this.findViewById(R.id.departmentLabel);
		departmentInput = (EditText) this.findViewById(R.id.departmentInput);
		regionTitle = (TextView) this.findViewById(R.id.regionTitle);
		regionSpinner = (Spinner) this.findViewById(R.id.regionSpinner);
		accountNameView = (TextView) this.findViewById(R.id.accountNameLabel);
		tradeCodeInput = (EditText) this.findViewById(R.id.tradeCodeInput);
		saveCheck = (CheckBox) this.findViewById(R.id.saveCheck);
		extraInput = (EditText) this.findViewById(R.id.extraInput);
		loginButton = (Button) this.findViewById(R.id.loginButton);
		backButton = (ImageButton) this.findViewById(R.id.backButton);

		// Input is upper-cased first and then passed through LoginAccountInputFilter.
		tradeCodeInput.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new LoginAccountInputFilter(this)});
		
		// Must run before shouldConfirmExit, which uses the spinner and value views created here.
		bindCancelListener();
		shouldConfirmExit();

		// 设置事件
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		backButton.setOnClickListener(new LoginCancelListener(this));
		saveCheck.setOnClickListener(new LoginCheckBoxListener(this));
		regionSpinner.setOnItemSelectedListener(new LoginSpinnerSelectListener(this));

		if (TradeSession.isTradeTypeSet()) {
			if (TradeSession.getTradeType().equals(TradeType.TRADE_COMMON))
				titleView.setText(getString(R.string.commonTradeTitle));
			else
				titleView.setText(getString(R.string.otherTradeTitle));
		} else {
			titleView.setText(TradeConfig.getTradeName());
		}
		
		accountInput.setText(TradeConfig.getTradeName());
		
		// Only an empty code hides the department row; a null code leaves it visible.
		if (departmentCode != null && departmentCode.equals("")) {
			departmentLabel.setVisibility(View.GONE);
			departmentInput.setVisibility(View.GONE);
		}

		departmentInput.setText(departmentName);
		
		if (tradeType == null)
			getAppData().queryServiceState(screenId);
		Util.setDialogWidth((Activity) this);
	}


	@Override
	public void loadData() {
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back returns to the department picker or the mobile login, following the
			// trade_with_dept extra. Only Back is consumed.
			if(tradeWithDepartment)
				this.startScreen(PadTradeDepartmentPicker.class);
			else
				this.startScreen(PadMobileLogin.class);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
