/*
 * Login screen activity: it restores up to five remembered accounts from the private "lxzq"
 * preferences, fills the account field and, when allowed, a decrypted saved password, then checks
 * the input and sends network requests through enoSystem's connection. Each request carries a
 * NetTaskCallback tagged with a number (0, 1, 2 or 3), and the result is handled through that
 * callback. accountList, prefs2 and prefsEditor2 are shared by the loading code in onCreate,
 * fillAccount, saveAccount and the listener classes. After a login, startHomePage marks the
 * session logged in and opens the start page stored under "stratPageIndex".
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.melnero.gpad.AppContext;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.trade.common.TradeSession;
import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.information.Activity_Information_main;
import com.talvirex.lx.page.pagehome.Activity_PageHome_main;
import com.talvirex.lx.page.push.PushMsgService;
import com.talvirex.lx.page.serve.Activity_Serve_main;
import com.talvirex.lx.page.seting.Activity_seting_main;
import com.talvirex.system.AesCipher;
import com.talvirex.system.Codec;
import com.talvirex.system.Item;
import com.talvirex.system.ItemListCodec;

import java.util.Vector;
import android.content.Context;

public class Activity_login_check extends BaseActivity{

	String tag="Activity_login_check";	

	/**
	 * Static, so it outlives this activity; startGpadLogin replaces it with a new InitScreen on
	 * each accepted answer.
	 */
	private static InitScreen gpadView;

	AccountListAdapter accountAdapter;
	PopupWindow accountPopup;
	
	/**
	 * Holds Items with the most recent account at index 0, and saveAccount trims it to five
	 * entries; onCreate may replace the whole Vector with a freshly parsed list.
	 */
	protected Vector accountList = new Vector();
	/**
	 * The "lxzq" preferences file holds the account list ("lxzq_user"), the older single "account"
	 * key, "addressIndex", "iscool", "isAutoLogin" and "stratPageIndex".
	 */
	SharedPreferences prefs2;
	SharedPreferences.Editor prefsEditor2;

	/**
	 * The same instance encrypts passwords in buildAccountInfo and decrypts them in
	 * decryptPassword.
	 */
	private AesCipher cipher = new AesCipher();
	public View.OnClickListener onClickListener = new LoginCheckClickListener(this);
    PushMsgService pushService = null;
	CheckBox savePwdCheck,autoLoginCheck;
	EditText userInput;
	EditText pwdInput;
	int addressIndex;
	Button loginButton;
	/**
	 * Read from the "isBypass" extra; when true, a login click shows the auth-failure dialog
	 * instead of sending requests.
	 */
	boolean bypass;
    private Spinner serverSpinner;
    private Button button2;
    private Button button3;
    private Button button4;
    private ImageButton accountMoreButton;
    private ListView accountListView;
    private ProgressBar progressBar3;

	/**
	 * loginOnclick sends the login request only while serverRequest is null, and the account-list
	 * request only while loginRequest is null.
	 */
	RecordSet serverRequest;
	RecordSet accountRequest;
	RecordSet loginRequest;
	private ProtectedRunnable requestListener = new ProtectedRunnable(this);

	@Override
	public void onCreate(Bundle paramBundle) {		
		// The layout is set before super.onCreate, so the base class's onCreate runs with this
		// layout already in place.
		setContentView(R.layout.a_eno_activity_login_check);		
		super.onCreate(paramBundle);   
		
		bypass = getIntent().getBooleanExtra("isBypass", false);
		// Drops the base class's finish and lock receivers for this screen.
		unregisterReceiver(finishReceiver);
		unregisterReceiver(lockReceiver);
				
		TradeSession.setHomeListener(new GoHomeClickListener(this));		
		prefs2 = context.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		prefsEditor2 = prefs2.edit();
		
		boolean isChangeUser = getIntent().getBooleanExtra("isChangeUser", false);
		// When switching user, the init request (callback tag 1) goes out before the views are
		// wired.
		if(isChangeUser){
			requestInit();			
        }

		// Defaults to the first server (0) and preselects that row in showServerChoice.
		addressIndex = prefs2.getInt("addressIndex", 0);

		userInput = (EditText) findViewById(R.id.editUser);
		pwdInput = (EditText) findViewById(R.id.editPwd);
		progressBar3 = (ProgressBar) findViewById(R.id.progressBar01);
		savePwdCheck = (CheckBox) findViewById(R.id.checkBox1);
		serverSpinner = (Spinner) findViewById(R.id.spinner1);

        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);

		loginButton = (Button) findViewById(R.id.eno_login_button1);
		button2.setOnClickListener(onClickListener);
		button3.setOnClickListener(onClickListener);
		button4.setOnClickListener(onClickListener);

		autoLoginCheck = (CheckBox)findViewById(R.id.lxautologin);
		autoLoginCheck.setOnCheckedChangeListener(new RememberBoxListener(this));
		savePwdCheck.setOnCheckedChangeListener(new AutoLoginBoxListener(this));

		userInput.addTextChangedListener(new AccountTextWatcher(this));		
				
		// 账号列表
        accountMoreButton = (ImageButton) findViewById(R.id.accountmore_button);
        accountMoreButton.setOnClickListener(onClickListener);
		// "lxzq_user" holds the serialized account list; when it is empty, the older single
		// "account" key is read instead and becomes a one-item list holding only the account name.
		String acountStr1 = prefs2.getString("lxzq_user", "");			
		if("".equals(acountStr1)){
			//处理旧的页面逻辑			
			String userStr = prefs2.getString("account", "");
			if(!"".equals(userStr)){				
				Item userItem = null;
				userItem = new Item();		
				userItem.setData(userStr);
				accountList.add(userItem);
			}
		} else {
			accountList = ItemListCodec.parseItems(acountStr1);
		}
		// Index 0 is the most recently saved account, so it prefills the form; with no stored
		// accounts the fields stay blank.
		if (accountList.size() > 0) {						
			fillAccount((Item) accountList.get(0));	
		}
		// Built after accountList is loaded; showAccountPopup attaches it to the popup's list
		// view.
		accountAdapter = new AccountListAdapter(this, this);		
	}

	void requestCodes() {
		// Callback tag 2, with progressBar3 passed along to the request.
		enoSystem.getConnection().request(new NetTaskCallback(this, 2), context, progressBar3, null);
	}

	private void requestLogin() {
		// Callback tag 0, with progressBar3 passed along as in requestCodes.
		enoSystem.getConnection().request(new NetTaskCallback(this, 0), context, progressBar3, null);
	}
	
	void requestAccountList() {
		// Callback tag 3, with no progress bar.
		enoSystem.getConnection().request(new NetTaskCallback(this, 3), context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Each time the screen comes back into view the session is marked logged out; only
		// startHomePage sets it back to true.
		enoSystem.setLoggedIn(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing "iscool" here lets fillAccount restore a saved password on the next visit;
		// while "iscool" is true, fillAccount leaves the password box unchecked and the field
		// empty.
		prefsEditor2 = prefs2.edit();
		prefsEditor2.putBoolean("iscool", false);
		prefsEditor2.commit();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back opens the exit dialog and consumes the key; every other key falls through to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog(context);
			res = true;
		}else{
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	final String getQueryParams() {
		// The base parameters are appended right after "TC_SFUNCNO=1" with no separator added
		// here.
		return new StringBuffer().append("TC_MFUNCNO=100&TC_SFUNCNO=1" + enoSystem.getBaseParams()).toString();
	}

	final String getMobileParams() {
		return new StringBuffer().append("tc_mfuncno=501&tc_sfuncno=14").append("&mobile=" + enoSystem.getMobile()).toString();
	}

	/**
	 * Both fields are trimmed and the account has its leading zeros removed, so "  00123 " is sent
	 * as username=123.
	 */
	String buildLoginParams() {
		return new StringBuffer().append("tc_mfuncno=100&tc_sfuncno=4")
			.append("&username=" + stripLeadingZero(userInput.getText().toString().trim()))
			.append("&pwd=" + pwdInput.getText().toString().trim())
			.toString();
	}

	private Dialog createAuthFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("服务认证失败,当前仅能使用行情与交易");
		// The "确定" button runs LogoutConfirmListener and the "取消" button runs
		// CancelDialogListener.
		builder.setNegativeButton("确定", new LogoutConfirmListener(this));
		builder.setNeutralButton("取消", new CancelDialogListener(this));
		return builder.create();
	}

	final void showServerChoice() {
		// Server names come from the eno_server_name array, and the row at addressIndex starts
		// selected.
		new AlertDialog.Builder(context).setTitle(R.string.serverTitle).setSingleChoiceItems(getResources()
				.getTextArray(R.array.eno_server_name), addressIndex, new AccountMenuListener(this)).show();
	}

	/**
	 * Recurses once per leading zero: "007" becomes "07" and then "7", and "000" becomes an empty
	 * string.
	 */
	protected String stripLeadingZero(String paramString) {
		if (paramString.startsWith("0")){
			return stripLeadingZero(paramString.substring(1, paramString.length()));
		}
		return paramString;
	}

	/**
	 * The first argument is decoded with Codec, then decrypted with the second argument as the
	 * key. Any exception is printed and yields "", so callers get an empty password rather than an
	 * error.
	 */
	protected String decryptPassword(String paramString1, String paramString2) {
		String str;
		try {
			byte[] arrayOfByte1 = Codec.decode(paramString1);
			byte[] arrayOfByte2 = cipher.decrypt(arrayOfByte1, paramString2);
			str = new String(arrayOfByte2);
		} catch (Exception localException) {
			localException.printStackTrace();
			str = "";
		}
		return str;
	}
	
	/**
	 * A positive count marks an account whose password was saved. The password is restored only if
	 * that holds and "iscool" is false; for example, count 1 with "iscool" true leaves the box
	 * unchecked and the field empty.
	 */
	void fillAccount(Item accountItem) {
		boolean isChecked = accountItem.getCount() > 0;
		userInput.setText(accountItem.getData());
		isChecked = prefs2.getBoolean("iscool", false) ? false : isChecked;
		savePwdCheck.setChecked(isChecked);
		if (isChecked) {
			String acountStr = decryptPassword(accountItem.getLabel(), accountItem.getCode());
			pwdInput.setText(acountStr);
		} else {
			pwdInput.setText("");
		}
	}
	
	/**
	 * The password is encrypted with the cipher's default key and encoded into the label, and the
	 * key is kept in the code. When unchecked, both are blanked and the count is -1; when checked,
	 * the count is 1, even if encryption failed and left the label "". The account name is not set
	 * here, and saveAccount calls getData().equals on it, so the caller must set it first.
	 */
	Item buildAccountInfo(String password, boolean checked) {
		Item item = new Item();
		String rGString = "";
		String srcstr = "";
		try {
			rGString = cipher.getDefaultKey();
			byte[] bytes = password.getBytes();
			byte[] encrypt = cipher.encrypt(bytes, rGString);
			srcstr = Codec.encode(encrypt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		if (!checked) {
			srcstr = "";
			rGString = "";
		}
		item.setLabel(srcstr);
		item.setCode(rGString);
		item.setCount(checked ? 1 : -1);
		return item;
	}

	/**
	 * Works as a move-to-front list keyed on the account name. Saving B into [A,B,C,D,E] gives
	 * [B,A,C,D,E], and saving F into it gives [F,A,B,C,D]. The whole list is then serialized back
	 * into "lxzq_user" and committed synchronously.
	 */
	protected void saveAccount(Item newItem) {
		String newData = newItem.getData();
		int pos = -1;
		for (int i = 0; i < accountList.size(); i++) {
			Item oldItem = (Item) accountList.get(i);
			if (newData.equals(oldItem.getData())) {
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			accountList.remove(pos);
		}
		accountList.insertElementAt(newItem, 0);
		while (accountList.size() > 5) {
			accountList.remove(5);
		}
		prefsEditor2 = prefs2.edit();
		prefsEditor2.putString("lxzq_user", ItemListCodec.serializeItems(accountList));
		prefsEditor2.commit();
	}

    void showAccountPopup(View paramView) {
        // The popup is built only on the first call, sized to the anchor view's width at that
        // moment; later calls change nothing here.
        if (accountPopup == null) {
            View accountLayout = LayoutInflater.from(context).inflate(
                    R.layout.accountlist_layout, null, false);
            accountPopup = new PopupWindow(accountLayout);
            int windowWidth = paramView.getWidth();
            accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            accountPopup.setWidth(windowWidth);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setTouchable(true);
            accountListView = (ListView) accountLayout.findViewById(R.id.account_listview);
            accountListView.setAdapter(accountAdapter);
        }
    }
    
	@Override
	public void onTradeUpdate(Vector paramVector) {		
        Logger.log("登录页面，不更新自选股");        
	}
	
    protected void startGpadLogin(final String packetAnswer) {
		// Proceeds only for an answer of exactly 11 characters or the value "1"; anything else is
		// ignored.
		if (packetAnswer.length() == 11 || "1".equals(packetAnswer)) {

			gpadView = new InitScreen();
			if (AppContext.getInstance().getScreen() != gpadView) {
				AppContext.getInstance().setScreen(gpadView);
			}

			gpadView.loadPhoneCredentials(packetAnswer, this);
		}
	}
	
	/**
	 * Handles the login button, validating the fields before sending any request.
	 */
	public void loginOnclick(View view) {
		
		//提前停掉推送服务
		Intent downIntent = new Intent();
		downIntent.setClass(context, PushMsgService.class);
		stopService(downIntent);
		
		String accountStr = userInput.getText().toString().trim();
		String paswdStr = pwdInput.getText().toString().trim();
		
		// The auto-login choice is saved on every click, even when validation fails below.
		boolean isAutoLogin = autoLoginCheck.isChecked();
		prefsEditor2.putBoolean("isAutoLogin", isAutoLogin);
		prefsEditor2.commit();
		
		// Checks run in this order: empty account, empty password, bypass mode, and only then the
		// network requests.
		if("".equals(accountStr)){
			userInput.requestFocus();
			userInput.setError("账号不能为空！");
		}else if("".equals(paswdStr)){
			pwdInput.requestFocus();
			pwdInput.setError("密码不能为空！");
		}else if (bypass) {
			createAuthFailDialog().show();
		} else {
			// The button is disabled before the requests go out; nothing in this method enables it
			// again.
			loginButton.setEnabled(false);
			if (serverRequest == null) {
				requestLogin();				
			}
			if (loginRequest == null) {
				requestAccountList();
			}
		}
	}

	public void requestInit() {
		enoSystem.getConnection().request(new NetTaskCallback(this, 1), context, null, null);
	}
	
	/**
	 * Marks the session logged in, then picks the target from the saved start-page index.
	 */
	protected void startHomePage(){

		enoSystem.setLoggedIn(true);
		Intent intent = new Intent();		
		// 按设置的启动页跳转
		int index = prefs2.getInt("stratPageIndex", 0);
		Logger.log(" Activity_login_check    getStartInent   index=" + index);
		// Clears the activities above the target when it is already in the task; every target also
		// receives isShowNotice=true.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isShowNotice", true);
		switch (index) {
		case 0:
			intent.setClass(context, Activity_PageHome_main.class);
			startActivity(intent);
			break;
		case 1:
			// Index 1 opens the same service page as index 2, but with "index" set to -2.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -2);
			intent.putExtras(bundle);
			intent.setClass(context, Activity_Serve_main.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(context, Activity_Serve_main.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(context, Activity_Information_main.class);
			startActivity(intent);
			break;
		case 4:
		// Indexes 4 and 5 open the same page and pass the index through so it can tell them apart.
		case 5:
			intent.setClass(context, Activity_AccessDzhPage.class);
			intent.putExtra("index", index);
			startActivity(intent);
			break;
		case 6:
			intent.setClass(context, Activity_seting_main.class);
			startActivity(intent);
			break;
		// Any other stored index starts no activity, although the session has already been marked
		// logged in.
		default:
			break;
		}
	}		
}
