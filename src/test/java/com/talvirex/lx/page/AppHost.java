package com.talvirex.lx.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test helper playing Android's part: starts activities, follows the ones they start, drives the looper. */
public class AppHost {
	public final List<Activity> stack = new ArrayList<>();
	/** Intents run() saw for activities outside the app (viewer, dialer, settings), in order. */
	public final List<Intent> outside = new ArrayList<>();
	/** When set, run() also creates/starts the services asked for and destroys the stopped ones. */
	public boolean services;
	public final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> running = new java.util.LinkedHashMap<>();
	/** When set, run() hands the result of a finished activity back to the page that started it. */
	public boolean results;
	/** When set, run() plays a process kill (android.os.Process.killProcess) as Android does: all screens go, the engine starts afresh, the activity started last comes up. */
	public boolean restartOnKill;
	private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
	private final java.util.Map<Activity, Object> requests = new java.util.HashMap<>();
	/** Since when (wall clock) the test thread has been inside the looper's idle; 0 when not. */
	private static volatile long busySince;

	static {
		// Robolectric's idle moves the clock itself for each frame it runs. The bottom ticker's flip
		// animation is endless (nav/FlipQuoteFragment: the end of one flip starts the next), so once it
		// runs, idle never ends. A device's looper is never idle either, but its frames wait for the
		// clock: after half a minute in one idle, frames wait for the clock here too.
		Thread watchdog = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
				long since = busySince;
				if (since != 0 && System.currentTimeMillis() - since > 30000) {
					org.robolectric.shadows.ShadowChoreographer.setPaused(true);
				}
			}
		}, "looper-watchdog");
		watchdog.setDaemon(true);
		watchdog.start();
	}

	/** The (target, requestCode) a startActivityForResult recorded for this intent, null for startActivity. */
	private static Object forResult(Intent intent) {
		Object instrumentation = org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
		try {
			return org.robolectric.util.ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
					org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, intent));
		} catch (RuntimeException notForResult) {
			return null;
		}
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (stack.isEmpty() && cls == Activity_login_Info.class) {
			freshEngine(); // the app is started: a new process, no engine state from an earlier test
		}
		busySince = System.currentTimeMillis();
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		busySince = 0;
		stack.add(activity);
		return activity;
	}

	/** Runs the main looper for the given time, starting each activity that was asked for on the way. */
	@SuppressWarnings("unchecked")
	public Activity run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			busySince = System.currentTimeMillis();
			ShadowLooper.idleMainLooper();
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			busySince = 0;
			if (restartOnKill && org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
				// the process died: its screens and engine state go; the activity asked for last starts in a new one
				org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
				for (Activity a : stack) {
					if (!a.isFinishing()) a.finish();
				}
				freshEngine();
			}
			Intent next;
			while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					outside.add(next);
					continue;
				}
				Activity caller = top();
				Object request = results && caller != null ? forResult(next) : null;
				Activity started = start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
				if (request != null) {
					callers.put(started, caller);
					requests.put(started, request);
				}
			}
			for (Activity a : new ArrayList<>(callers.keySet())) {
				if (!a.isFinishing()) continue;
				Object request = requests.remove(a);
				Shadows.shadowOf(callers.remove(a)).internalCallDispatchActivityResult(
						org.robolectric.util.ReflectionHelpers.getField(request, "target"),
						org.robolectric.util.ReflectionHelpers.<Integer>getField(request, "requestCode"),
						Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
			}
			while (services && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
				org.robolectric.android.controller.ServiceController<?> c = next.getComponent() == null ? null : running.remove(next.getComponent().getClassName());
				if (c != null) c.destroy();
			}
			while (services && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (next.getComponent() == null) continue;
				String name = next.getComponent().getClassName();
				if (!running.containsKey(name)) {
					// the system's process list (the app in the foreground) and its sticky network
					// state, which a receiver gets when it registers
					android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
					if (am.getRunningAppProcesses() == null) {
						android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(
								RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
						app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
						Shadows.shadowOf(am).setProcesses(java.util.List.of(app));
					}
					RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
					running.put(name, Robolectric.buildService((Class<android.app.Service>) Class.forName(name), next).create());
				}
				running.get(name).withIntent(next).startCommand(0, 1);
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return top();
	}

	/**
	 * From the start: the launcher, the login form filled with user and password, the login button;
	 * runs until a page with the bottom menu is on top (a system notice shown on entry is closed).
	 */
	public Activity loginHome(String user, String password) throws Exception {
		return loginHome(loginForm(), user, password);
	}

	/** As loginHome(user, password), from this login form. */
	public Activity loginHome(Activity form, String user, String password) throws Exception {
		Activity top = login(form, user, password, 0);
		for (int i = 0; i < 30 && (top = run(300)).findViewById(R.id.first_image) == null; i++) {
			if (top instanceof Activity_show_dialog_group) {
				top.findViewById(R.id.imageRightView).performClick();
			}
		}
		return top;
	}

	/** From the start of the app (fresh engine, the launcher) until the login form is on top; returns it. */
	public Activity loginForm() throws Exception {
		freshEngine();
		start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
		Activity top = run(1500);
		for (int i = 0; i < 20 && top.findViewById(R.id.editUser) == null; i++) {
			top = run(300);
		}
		return top;
	}

	/** Types user and password into the login form, clicks 登录 and runs for millis; returns the top page. */
	public Activity login(Activity form, String user, String password, long millis) throws Exception {
		((android.widget.EditText) form.findViewById(R.id.editUser)).setText(user);
		((android.widget.EditText) form.findViewById(R.id.editPwd)).setText(password);
		form.findViewById(R.id.eno_login_button1).performClick();
		return run(millis);
	}

	/** Clicks a bottom-menu image (R.id.first_image .. sixth_image) of the top page and runs. */
	public Activity menu(int imageId, long millis) throws Exception {
		top().findViewById(imageId).performClick();
		return run(millis);
	}

	/**
	 * Tests share one class loader, so the engine's process-wide state outlives a test: this puts back
	 * what a new process starts with (no engine context and tick, no server addresses, no settings
	 * store bound to an earlier test's application). Call before starting the launcher.
	 */
	public static void freshEngine() {
		com.melnero.gpad.AppContext.destroy();
		com.melnero.gpad.net.NetworkManager.lastDetail = "";
		com.melnero.gpad.net.NetworkManager.stockInfoOld = "";
		com.melnero.gpad.view.InitScreen.settingsStore = null;
		com.melnero.gpad.trade.common.TradeSession.clearSession(); // no trade login, no session key
		// the push service's static long connection (and its listener, bound to an earlier test's service)
		org.robolectric.util.ReflectionHelpers.setStaticField(com.talvirex.lx.page.push.PushMsgService.class, "connection", null);
	}

	public Activity top() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).isFinishing()) return stack.get(i);
		}
		return null;
	}

	/** The popup window shown last (search popup, dropdowns, login popup). */
	public static android.widget.PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static List<String> texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** Clicks row position of a list or grid (the row from its adapter when it is not laid out). */
	public static void clickItem(View list, int position) {
		android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) list;
		View row = a.getChildAt(position - a.getFirstVisiblePosition());
		if (row == null) row = a.getAdapter().getView(position, null, a);
		a.performItemClick(row, position, a.getAdapter().getItemId(position));
	}

	/** Message of the latest alert dialog ("" when none was shown). */
	public static String dialogText() {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(Shadows.shadowOf(d).getMessage());
	}

	/** Clicks a button (DialogInterface.BUTTON_POSITIVE/NEGATIVE/NEUTRAL) of the latest alert dialog. */
	public static void clickDialog(int which) {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
	}

	/** A link tapped in a page's WebView: its WebViewClient is asked as Android would. */
	public static boolean tapLink(android.webkit.WebView web, String url) {
		return Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** The HTML last loaded into a WebView with loadDataWithBaseURL ("" when none). */
	public static String html(android.webkit.WebView web) {
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
		return d == null ? "" : d.data;
	}

	/** Texts the activity shows. */
	public static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
	}

	public static void screenshot(Activity activity, String path) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
