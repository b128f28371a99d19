/*
 * Base screen that wires each activity into the application object. onCreate stores context and
 * the ENOSystem application, opens the private "lxzq" preferences editor, and registers
 * lockReceiver and finishReceiver. It also adds itself as a TradeSession listener, marks the
 * system busy and registers with enoSystem. onDestroy undoes the listener, connection and
 * receivers. exitApp and stopAndExit tear every screen down and kill the process.
 */
package com.talvirex.lx.page;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.trade.common.TradeListener;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.ui.component.MainPanel;
import com.talvirex.lx.page.push.PushMsgService;
import com.talvirex.system.ENOSystem;
import com.melnero.gpad.util.Logger;

import java.util.Vector;

public class BaseActivity extends Activity implements TradeListener
{
	public Context context;
	private SharedPreferences prefs;
	/**
	 * Created at construction so onCreate can register it; onDestroy unregisters it.
	 */
	protected BroadcastReceiver lockReceiver = new LockReceiver(this);
	public PushMessageReceiver finishReceiver;
	public FragmentManager fragmentManager;
	public FragmentTransaction fragmentTransaction;
	public ENOSystem enoSystem;
	/**
	 * onRestart removes any pending run of delayedTask from this handler.
	 */
	Handler handler = new LaunchHandler(this);
	Runnable delayedTask = new LaunchRunnable(this);

	public ImageView homeButton;
	public ImageView searchButton;
	public ImageView backButton;
	public ProgressBar progressBar;
	
	/**
	 * Static, so every screen sees the same panel. It stays null until assigned elsewhere, and
	 * GoHomeClickListener calls updateImages on it.
	 */
	public static MainPanel sharedDialog = null;

	// 保存偏好
	SharedPreferences.Editor prefsEditor;

	// true when this app's process is not in the foreground or the screen is locked
	boolean isAppHidden()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService("activity");
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (activityManager != null)
		{
			// Only the first process whose name starts with the package prefix decides the answer.
			// If none matches, the method returns false.
			for (ActivityManager.RunningAppProcessInfo runningAppInfo : activityManager
					.getRunningAppProcesses())
			{
				if (!runningAppInfo.processName.startsWith("com.talvirex.lx.page"))
				{
					continue;
				} else
				{
					// Any importance other than foreground or visible counts as background.
					boolean flag = runningAppInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& runningAppInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
					boolean flag2 = keyguardManager
							.inKeyguardRestrictedInputMode();
					if (flag || flag2)
					{
						return true;
					} else
					{
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Header buttons are optional: each is wired only when the current layout contains it. Call
	 * this after the content view is set, or every lookup returns null.
	 */
	public void bindViews()
	{
		searchButton = (ImageView) findViewById(R.id.imageSerach);
		homeButton = (ImageView) findViewById(R.id.imageHome);
		backButton = (ImageView)findViewById(R.id.imageBack);
		if(backButton != null)
		backButton.setOnClickListener(new BackClickListener(this));
		if(searchButton != null)
			searchButton.setOnClickListener(new SearchClickListener(this));
		if(homeButton != null)
		homeButton.setOnClickListener(new HomeClickListener(this));
	}
	
	
/**
 * show() both builds and displays the alert. Exit goes to ExitConfirmListener and cancel to
 * ExitCancelListener.
 */
public void showExitDialog(Context ctx) {
	Logger.log(enoSystem.encodeTradeData() + "   " +enoSystem.getToken());
	AlertDialog alertDialog = new AlertDialog.Builder(ctx).setTitle("提示")
			.setIcon(R.drawable.icon).setMessage("是否要退出本系统！")
			.setPositiveButton("退出", new ExitConfirmListener(this))
			.setNeutralButton("取消", new ExitCancelListener(this)).show();
	}

	@Override
	public void onTradeUpdate(Vector vector)
	{

	}

	/**
	 * Clears busy, finishes screens known to enoSystem and ActivityStack, and releases
	 * TradeSession. The process kill comes last because nothing after it would run.
	 */
	public void exitApp()
	{
		this.enoSystem.setBusy(false);
		this.enoSystem.finishActivities();
		ActivityStack.finishAll();
		TradeSession.release(context);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Unlike exitApp, this also stops PushMsgService and leaves the busy flag as it is.
	 */
	public void stopAndExit()
	{
		this.enoSystem.finishActivities();
		Intent intent = new Intent();
		intent.setClass(context, PushMsgService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		stopService(intent);
		finish();
		ActivityStack.finishAll();
		TradeSession.release(context);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// context and enoSystem are set first because the steps below and the screens' own code
		// use them. getApplication must return an ENOSystem, or the cast throws.
		this.context = this;
		this.enoSystem = (ENOSystem) getApplication();
		fragmentManager = getFragmentManager();

		prefs = context.getSharedPreferences("lxzq", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// One filter covers screen-off, closing of system dialogs and the app's own Locked
		// broadcast, all handled by lockReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		filter.addAction("com.talvirex.lx.Locked");
		registerReceiver(this.lockReceiver, filter);
		TradeSession.addListener(this);
		this.finishReceiver = new PushMessageReceiver(this);
		filter = new IntentFilter();
		filter.addAction("com.talvirex.lx.isFinish");
		registerReceiver(this.finishReceiver, filter);
		// Every created screen sets busy to true; exitApp is the place shown that sets it back to
		// false.
		this.enoSystem.setBusy(true);
		this.enoSystem.registerActivity(this);

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		// Expects a Bundle carrying "msg". Every dialog id gets the same one-button alert.
		String errorMsg = args.getString("msg");

		Logger.log("  errorMsg=  " + errorMsg);

		return new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage(errorMsg)
				.setPositiveButton("确定", new DismissDialogListener(this))
				.show();

	}

	/** showDialog creates a dialog id's dialog once: each later call shows its own message. */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		((AlertDialog) dialog).setMessage(args.getString("msg"));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The listener is cleared only while TradeSession.watchListObserver is still this
		// activity.
		if (TradeSession.watchListObserver == this) {
			TradeSession.addListener(null);
		}
		// Errors from closing the connection or from unregistering are only printed, so
		// destruction does not fail.
		try
		{

			this.enoSystem.getConnection().close();
			unregisterReceiver(this.lockReceiver);
			unregisterReceiver(this.finishReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event)
	{
		System.out.println("&&&&&&&&&&   keyCode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			System.out.println("&&&&&&&&&&   KeyEvent.KEYCODE_HOME  " );
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (this.delayedTask != null)
		{
			Logger.log("sfasfasf  remove");
			// Returning to the screen cancels the pending delayedTask and turns off the fallback
			// flag.
			handler.removeCallbacks(this.delayedTask);
			this.enoSystem.setFallbackEnabled(false);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
}
