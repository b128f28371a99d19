/*
 * Login and start-up screen. onCreate measures the physical screen diagonal: below 6 inches it
 * locks portrait and shows a warning that finishes the activity, and otherwise it reads the saved
 * address index from the "lxzq" preferences. On a large screen each onResume either prepares the
 * init screen and selects the address server, or, with no network, offers wireless settings or
 * exit. Requests go through enoSystem's connection as LoginInfoTask with code 0 for init and 1 for
 * login.
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.init.ActivityInitializer;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.push.PushMsgService;
import com.talvirex.system.AppUtil;
import android.content.pm.ActivityInfo;
import android.content.Context;

public class Activity_login_Info extends Activity_login_check {

	SharedPreferences prefs3 ;
	private int addressIndex2;
	private double screenInches;
	static InitScreen initScreen;
	static LoadingView loadingView = new LoadingView();
	long startTime;
	Handler loginInfoHandler = new LoginInfoHandler(this);
	LoginStatusPollHandler pollHandler = new LoginStatusPollHandler(this);
	LoginStatusPollRunnable initRunnable = new LoginStatusPollRunnable(this);
	int pendingCount = 0;
	
	/**
	 * With force true there is no cancel button, so only the update choice remains.
	 */
	Dialog buildUpdateDialog(boolean force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("您的版本过低，点击确定更新，下载时您的程序将关闭！");
		builder.setPositiveButton("确定", new UpdateDownloadClickListener(this));
		// 非强制更新时允许取消
		if (!force) {
			builder.setNegativeButton("取消", new CancelMessageClickListener(this));
		}
		return builder.create();
	}
	
	final void login(String userId, String password) {
		enoSystem.getConnection().request(
				new LoginInfoTask(this, 1, buildLoginParams(userId, password)),
				context, null, null);
	}
	
	/**
	 * For example, the result is "tc_mfuncno=100&tc_sfuncno=4&username=" plus the user id after
	 * stripLeadingZero, then "&pwd=" plus the password.
	 */
	private String buildLoginParams(String userId, String password) {
		String body = "tc_mfuncno=100&tc_sfuncno=4";
		body += "&username=" + stripLeadingZero(userId);
		body += "&pwd=" + password;
		return body;
	}
	
	/**
	 * Shows a no-network alert: the neutral button goes to WirelessSettingsClickListener and the
	 * negative button to ExitProcessClickListener.
	 */
	private void requestAuth() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("温馨提示");
		builder.setMessage("当前网络不可用，请检查网络设置!");
		builder.setNeutralButton("确定", new WirelessSettingsClickListener(this));
		builder.setNegativeButton("取消",new ExitProcessClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void showSmallScreenWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("对不起，您当前的机型可能尺寸过小，导致示例证券无法正常使用，建议您安装手机版！");
		builder.setNegativeButton("确定", new FinishClickListener(this));
		builder.create().show();
	}

	
	private void prepareInitScreen() {
		// The init screen, poll thread and pre-draw listener are set up only while lastDetail is
		// still empty.
		if (NetworkManager.lastDetail.equals("")) {
			ActivityInitializer initializer = new ActivityInitializer();
			initializer.init(this);
			initScreen = new InitScreen();
			AppContext.getInstance().setInitScreen(initScreen);
			initScreen.initDisplayMetrics(this);
			initScreen.loadSettings();
			initScreen.showScreenTitle();
			startTime = System.currentTimeMillis();
			// startTime is written before the thread starts, so the runnable sees this value.
			new Thread(initRunnable).start();
			FrameLayout topLayout = (FrameLayout) findViewById(R.id.top_layout);
			ViewTreeObserver vto = topLayout.getViewTreeObserver();

			// A pre-draw listener reads topLayout once it has been measured, which findViewById
			// alone cannot give.
			vto.addOnPreDrawListener(new LayoutHeightPreDrawListener(this,topLayout));
		}

		// When there is no trade session the initializer runs again, so on a first start it can
		// run twice.
		if (TradeSession.getCurrentSession() == null) {
			ActivityInitializer initializer = new ActivityInitializer();
			initializer.init(this);
		}
	}
	
	final Dialog buildMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setNegativeButton("确定", new ClearAccountClickListener(this));

		Dialog dialog = builder.create();
		return dialog;
	}
	
	final String buildInitParams() {
		String body = "TC_MFUNCNO=100&TC_SFUNCNO=1";
		// enoSystem's suffix is appended directly after the TC_SFUNCNO field.
		body += enoSystem.buildSuffix();
		return body;
	}
	
	@Override
	public void requestInit() {
		this.enoSystem.getConnection().request(new LoginInfoTask(this, 0),
				this.context, null, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.heightPixels, 2.0);
		double y = Math.pow(dm.widthPixels, 2.0);
		double diagonalPixels = Math.sqrt(x + y);
		// Diagonal pixels divided by 160 times density gives inches. For example, 1080x1920 at
		// density 3.0 gives about 2203/480 = 4.59, which takes the small-screen branch, while
		// 1200x1920 at 1.5 gives about 2264/240 = 9.43.
		double screenSize = diagonalPixels / (160.0f * dm.density);
		this.screenInches = screenSize;
		if (screenSize < 6.0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			setContentView(R.layout.a_eno_activity_login_info);

			showSmallScreenWarning();
		} else {
			setContentView(R.layout.a_eno_activity_login_info);			
			// Only large screens load addressIndex; small screens keep 0.
			prefs3 = getSharedPreferences("lxzq", Context.MODE_PRIVATE);
			this.addressIndex2 = prefs3.getInt("addressIndex",0);
		}

		Intent intent = new Intent();
		intent.setClass(context, PushMsgService.class);
		// The push service is stopped whenever this screen is created.
		stopService(intent);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.log("********   keyCode=" + keyCode);
			finish();
			// Back finishes and then kills the whole process, returning true.
			android.os.Process.killProcess(android.os.Process.myPid());
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The busy flag is cleared on every resume, before any request is made.
		this.enoSystem.setBusy(false);

		// Strictly greater than 6.0, so screens rejected in onCreate never reach the network path.
		if (this.screenInches > 6.0) {
			if (AppUtil.isNetworkConnected(this.context)) {
				prepareInitScreen();
				this.enoSystem.selectAddressServer(this.addressIndex2,
						getParent());

			} else {
				requestAuth();
			}
		}
	}
}
