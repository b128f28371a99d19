/*
 * Common base for the app's screens, tying each activity to the global AppContext connection, the
 * ActivityStack registry and the shared AppConfig scaling values. onCreate runs setup in a fixed
 * order: it marks the activity current and opens the connection, sets a fullscreen window, applies
 * screen metrics, listeners and views, calls the subclass initLayout, creates the popups and
 * dialog host, applies the title, then registers the activity. onDestroy releases resources and
 * unregisters it. Subclasses supply initLayout, loadData and releaseResources, and may override
 * initViews, initListeners and onRefreshData. The navigation helpers start another screen with an
 * optional Bundle, then either mark this one current or finish it.
 */
package com.melnero.gpad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.resid.AttrIds;
import com.melnero.gpad.ctrl.QuoteRow;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.PadQuickBuySell;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.TradeMenu;
import com.melnero.gpad.ui.component.MainPanel;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.SearchPopup;
import com.melnero.gpad.ui.component.SortOptionPopup;
import com.melnero.gpad.view.HangqingListScreen;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.KlineScreen;
import com.melnero.gpad.view.LaunchScreen;
import com.melnero.gpad.view.MinuteScreen;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseActivity extends Activity {

	public boolean exitRequested = false;

	/**
	 * Packet handed to the connection for automatic requests by setCurrentPage.
	 */
	protected Packet currentPage = null;

	/**
	 * Selects the title in showScreenTitle and the AppConfig value in refreshTextSize, and is
	 * matched by ActivityStack's finish-by-id methods.
	 */
	public int screenId;

	public ScreenLayout titleBar;

	/**
	 * Set true by onPause and by the navigation helpers, and reset to false at the end of
	 * onResume.
	 */
	private boolean paused = false;

	public SearchPopup pageHelper;

	public Dialog loadingDialog;

	public Dialog errorDialog;

	/**
	 * Created only for HangqingListScreen and null on every other screen.
	 */
	private SortOptionPopup quoteList;

	private View infoView;

	public Dialog infoDialog;

	public TextView infoText;

	protected int scrollOffset = 0;

	/**
	 * Holds the AppConfig value that refreshTextSize picks for this screen id. It starts at 15 and
	 * feeds computeScrollLimit.
	 */
	public int textSize = 15;

	private int screenOrientation;

	/**
	 * Row index last given to QuoteRow by updateTicker.
	 */
	private int tickCount = 0;

	/**
	 * Running counter advanced by updateTicker; it is divided by 40 to pick the marquee row.
	 */
	private int tickTotal = 0;

	private boolean skipResume; // 首次 onResume 时不刷新

	/**
	 * Created in onCreate, so showNotice must not be called before then.
	 */
	private DialogHost helper = null;

	private String pendingTitle; // 暂存的标题，onCreate 中 initLayout 之后应用

	/**
	 * Picks a title by screen id; ids not listed leave the title bar untouched. The title is
	 * applied only when the bar exists and has a toolbar.
	 */
	private void showScreenTitle() {
		String title = null;
		switch (screenId) {
		case 3111:
			title = "\u7039\u3221\u57db\u93c8\u5d85\u59df";
			break;
		case 3050:
			// Takes column 2 of the TradeMenu row selected by AppConfig.accountGroupIndex, so accountGroupIndex must
			// be a valid row index.
			title = TradeMenu.accountGroups[AppConfig.accountGroupIndex][2];
			break;
		case 1000:
			title = getString(R.string.titleMarket);
			break;
		case 5004:
			title = "\u5a13\ue21d\u5042\u752f\u509a\u6e80";
			break;
		case 2040:
			title = "\u6fb6\u0445\u6d0f\u93b6\u30e4\u73af";
			break;
		case 2300:
			title = "\u6dc7\u2103\u4f05\u9366\u4f34\u6d44";
			break;
		case 1200:
			title = "\u9365\u85c9\u5534\u93b8\u56e8\u669f";
			break;
		case 5000:
			title = getString(R.string.titleHelp);
			break;
		case 5001:
			title = getString(R.string.titleDisclaimer);
			break;
		case 5002:
			title = getString(R.string.titleAbout);
			break;
		case 5005:
			title = getString(R.string.titleFeedback);
			break;
		case 2200:
			title = "\u7039\u70b4\u6902\u7459\uff47\u6d0f";
			break;
		case 4000:
			title = "\u5a11\u3128\u7a7c\u93ba\u6395\ue511";
			break;
		case 4500:
			title = "\u93c9\u57ae\u6f61\u9429\u621e\u7974";
			break;
		case 2030:
			title = "\u9429\u6a3a\u5f5b\u6dc7\u2103\u4f05";
			break;
		}
		if (title != null && titleBar != null && titleBar.hasToolbar()) {
			titleBar.setTitle(title);
		}
	}

	/**
	 * The value is recorded before the bar exists so that onCreate can apply a title that was set
	 * early. The bar itself is updated only if it already has a toolbar.
	 */
	public void setTitleText(String paramString) {
		this.pendingTitle = paramString;
		if (paramString != null && titleBar != null && titleBar.hasToolbar()) {
			titleBar.setTitle(paramString);
		}
	}

	public int getScreenId() {
		return this.screenId;
	}

	public void setScreenOrientation(int value) {
		this.screenOrientation = value;
	}

	/**
	 * Builds the dialog once and reuses it; because it is cancelable, the back key can close it.
	 */
	public void showLoading() {
		if (this.loadingDialog == null) {
			this.loadingDialog = new Dialog(this,
					R.style.loadingDialog);
			this.loadingDialog
					.setContentView(R.layout.layout65);
			this.loadingDialog.setCancelable(true);
		}
		this.loadingDialog.show();
	}

	public boolean isLoadingShowing() {
		if (this.loadingDialog != null) {
			return this.loadingDialog.isShowing();
		}
		return false;
	}

	/**
	 * Leaves the dialog alone when it was never created or is already hidden; the log line is
	 * written in both cases.
	 */
	public void dismissLoading() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		Logger.log("dismissNetLoadingDialog");
	}

	/**
	 * Recomputes the global scale factors from the current display; InitScreen is skipped.
	 * fullScreenWidth is the full width and fullScreenHeight is the height minus windowTop and windowBottom. Integer
	 * division truncates: a width of 1024 against the 1280 reference gives screenWidth 80.
	 */
	public void applyScreenMetrics() {
		if (this instanceof InitScreen) {
			return;
		}
		this.screenOrientation = Util.getScreenOrientation((Activity) this);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppConfig.widthScale = 1.0F;
		AppConfig.heightScale = 1.0F;
		AppConfig.fullScreenWidth = metrics.widthPixels;
		AppConfig.fullScreenHeight = metrics.heightPixels - AppConfig.windowTop - AppConfig.windowBottom;
		// Orientation 1 scales against an 800x1232 reference and any other value against 1280x752.
		// Example: 1280x800 with windowTop + windowBottom = 48 gives fullScreenHeight 752, screenHeight 100 and
		// heightScale 1.0.
		if (this.getScreenOrientation() == 1) {
			AppConfig.screenWidth = AppConfig.fullScreenWidth * 100 / 800;
			AppConfig.screenHeight = AppConfig.fullScreenHeight * 100 / 1232;
			AppConfig.screenDensityPx = AppConfig.screenHeight;
			AppConfig.widthScale = (float) AppConfig.fullScreenWidth / 800.0F;
			AppConfig.heightScale = (float) AppConfig.fullScreenHeight / 1232.0F;
			AppConfig.density = AppConfig.heightScale;
		} else {
			AppConfig.screenWidth = AppConfig.fullScreenWidth * 100 / 1280;
			AppConfig.screenHeight = AppConfig.fullScreenHeight * 100 / 752;
			AppConfig.screenDensityPx = AppConfig.fullScreenHeight * 100 / 1280;
			AppConfig.widthScale = (float) AppConfig.fullScreenWidth / 1280.0F;
			AppConfig.heightScale = (float) AppConfig.fullScreenHeight / 752.0F;
			AppConfig.density = (float) AppConfig.fullScreenHeight / 1280.0F;
		}
		// TextUtil.updateScale runs only when flagN is false, and only after every AppConfig value
		// above has been set.
		if (!AppConfig.flagN) {
			TextUtil.updateScale();
		}
	}

	/**
	 * Besides storing the page, this registers it with the connection for automatic requests;
	 * removeListener drops a page from that list.
	 */
	public void setCurrentPage(Packet paramPageData) {
		this.currentPage = paramPageData;
		AppContext.getInstance().getConnection().setAutoRequest(paramPageData);
	}

	public void removeListener(Packet paramPageData) {
		AppContext.getInstance().getConnection().removeAutoRequest(paramPageData);
	}

	public abstract void releaseResources();

	public abstract void initLayout();

	public abstract void loadData();

	/**
	 * Sets tipDialogShown and shows the tip dialog; ResetOnDismissListener runs when it closes.
	 */
	public void showAnnouncement() {
		AppConfig.tipDialogShown = true;
		this.infoView = LayoutInflater.from(this).inflate(R.layout.layout41, null);
		this.infoText = (TextView) this.infoView.findViewById(R.id.infoText);
		this.infoText.setText(AppConfig.currentTip);
		Button button = (Button) this.infoView.findViewById(R.id.refreshButton);
		button.setOnClickListener(new RefreshClickListener(this));
		// The refresh button is visible (0) only for a non-default tip with non-zero tipIndex.
		// Otherwise it is invisible (4) but still takes its space.
		if (!AppConfig.currentTip.equals("欢迎使用示例软件!") && AppConfig.tipIndex != 0) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.INVISIBLE);
		}
		Button button2 = (Button) this.infoView.findViewById(R.id.closeButton);
		button2.setOnClickListener(new DismissHelpDialogListener(this));
		this.infoDialog = Util.createViewDialog(this, "实时解盘", this.infoView);
		this.infoDialog.setOnDismissListener(new ResetOnDismissListener(this));
		this.infoDialog.show();
	}

	public void initViews() {}

	public void initListeners() {}

	public void onRefreshData() {}

	/**
	 * Depends on the helper created in onCreate; content and display are handed to DialogHost.
	 */
	public void showNotice(int paramInt, String paramString1, String paramString2) {
		this.helper.setContent(paramInt, paramString1, paramString2);
		this.helper.show();
	}

	/**
	 * Advances tickTotal by 1 when the quote row's name is empty and by 3 otherwise, then selects
	 * row (tickTotal / 40) modulo the row count. Example: tickTotal 130 with 3 rows gives 130 / 40
	 * = 3, and 3 % 3 = 0. Exceptions are printed and swallowed.
	 */
	public void updateTicker() {
		try {
			if ((QuoteRow.instance != null)) {
				if (QuoteRow.instance.getName().equals("")) {
					this.tickTotal += 1;
				} else {
					this.tickTotal += 3;
				}
				// Returning before the modulo when there are no rows avoids a division by zero.
				if (QuoteRow.instance.getRowCount() <= 0) {
					return;
				}
				this.tickCount = (this.tickTotal / 40 % QuoteRow.instance.getRowCount());
				QuoteRow.instance.setRowIndex(this.tickCount);
				if ((this.titleBar != null) && (this.titleBar.hasMarquee())) {
					this.titleBar.setMarqueeTexts(QuoteRow.instance.formatCell(0),
							QuoteRow.instance.formatCell(1),
							QuoteRow.instance.formatCell(2),
							QuoteRow.instance.formatCell(3),
							QuoteRow.instance.formatCell(4));
				}
				return;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Maps the screen id to an AppConfig value. Ids 1000 and 6000-6999 use defaultRefreshSeconds,
	 * 1100 uses stockListRefreshSeconds, 2000-2099 minuteRefreshSeconds and 2100-2199
	 * klineRefreshSeconds. Ids 1110, 1200, 4000-5099 and 5200 upward use listRefreshSeconds, and
	 * every other id, such as 5100-5199, uses defaultRefreshSeconds. The scroll offset resets only
	 * when the value actually changes.
	 */
	public void refreshTextSize() {
		if (this.screenId == 1000) {
			if (this.textSize != AppConfig.defaultRefreshSeconds) {
				this.textSize = AppConfig.defaultRefreshSeconds;
				resetScroll();
			}
		} else if ((this.screenId >= 6000) && (this.screenId <= 6999)) {
			if (this.textSize != AppConfig.defaultRefreshSeconds) {
				this.textSize = AppConfig.defaultRefreshSeconds;
				resetScroll();
			}
		} else if (this.screenId == 1100) {
			if (this.textSize != AppConfig.stockListRefreshSeconds) {
				this.textSize = AppConfig.stockListRefreshSeconds;
				resetScroll();
			}
		} else if ((this.screenId >= 2000) && (this.screenId <= 2099)) {
			if (this.textSize != AppConfig.minuteRefreshSeconds) {
				this.textSize = AppConfig.minuteRefreshSeconds;
				resetScroll();
			}
		} else if ((this.screenId >= 2100) && (this.screenId <= 2199)) {
			if (this.textSize != AppConfig.klineRefreshSeconds) {
				this.textSize = AppConfig.klineRefreshSeconds;
				resetScroll();
			}
		} else {
			if ((this.screenId != 1110) && (this.screenId != 1200)) {
				if (this.screenId >= 4000 && this.screenId <= 5099) {
					if (this.textSize != AppConfig.listRefreshSeconds) {
						this.textSize = AppConfig.listRefreshSeconds;
						resetScroll();
					}
				} else if (this.screenId >= 5200) {
					if (this.textSize != AppConfig.listRefreshSeconds) {
						this.textSize = AppConfig.listRefreshSeconds;
						resetScroll();
					}
				} else {
					if (this.textSize != AppConfig.defaultRefreshSeconds) {
						this.textSize = AppConfig.defaultRefreshSeconds;
						resetScroll();
					}
				}
			} else if (this.textSize != AppConfig.listRefreshSeconds) {
				this.textSize = AppConfig.listRefreshSeconds;
				resetScroll();
			}
		}
	}

	public boolean isOverlayAllowed() {
		return false;
	}

	/**
	 * Every key event here, and every touch in dispatchTouchEvent, refreshes the application's
	 * idle time before normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		((TradeApplication) getApplication()).refreshIdleTime();
		return super.dispatchKeyEvent(paramKeyEvent);
	}

	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		((TradeApplication) getApplication()).refreshIdleTime();
		return super.dispatchTouchEvent(paramMotionEvent);
	}

	public boolean isPaused() {
		return this.paused;
	}

	public ScreenLayout getTitleBar() {
		return this.titleBar;
	}

	public SortOptionPopup getQuoteList() {
		return this.quoteList;
	}

	public Packet getCurrentPage() {
		return this.currentPage;
	}

	public View getInfoView() {
		return this.infoView;
	}

	public void resetScroll() {
		this.scrollOffset = 0;
	}

	/**
	 * Example: ticksPerSecond 3 with textSize 15 gives 44.
	 */
	public void computeScrollLimit() {
		this.scrollOffset = AppConfig.ticksPerSecond * this.textSize - 1;
	}

	public void requestLoad() {
		this.loadData();
	}

	/**
	 * Metrics are recomputed first, so the title bar and quote list refresh only after AppConfig
	 * holds the new sizes.
	 */
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		this.applyScreenMetrics();
		if (this.titleBar != null) {
			this.titleBar.updateLayoutParams();
		}
		if (this.quoteList != null) {
			this.quoteList.refresh();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		Logger.log(toString(), "onCreate life cycle");
		// Marks this activity current and opens a connection if none exists, all before
		// super.onCreate.
		AppContext.getInstance().setCurrentActivity(this);
		if (AppContext.getInstance().getConnection() == null) {
			AppContext.getInstance().connect();
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, which is why it comes
		// ahead of initLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// InitScreen and LaunchScreen skip metrics, listeners and views; applyScreenMetrics also
		// returns early for InitScreen on its own.
		if (!(this instanceof InitScreen) && !(this instanceof LaunchScreen)) {
			this.applyScreenMetrics();
			this.initListeners();
			this.initViews();
		}

		// For ordinary screens this runs after metrics, listeners and views, so the AppConfig
		// sizes are current by then.
		this.initLayout();

		this.pageHelper = new SearchPopup(this);
		if (this instanceof HangqingListScreen) {
			this.quoteList = new SortOptionPopup(this);
		}
		this.helper = new DialogHost(this);

		// 优先使用暂存的标题
		if (this.pendingTitle == null) {
			this.showScreenTitle();
		} else {
			this.setTitleText(this.pendingTitle);
		}

		// 跳过首次
		this.skipResume = true;
		// Registration happens only once setup is done, and onDestroy unregisters.
		ActivityStack.register(this);
		// The four trade login and menu screens snapshot the MainPanel options into the static
		// pendingFlags, for a later screen of another type to apply in onResume.
		if ((this instanceof PadMobileLogin)
				|| (this instanceof PadTradeLoginCenterNew)
				|| (this instanceof TradeMainMenuFrame)
				|| (this instanceof PadQuickBuySell)) {
			pendingFlags = MainPanel.getOptions();
		}
	}

	/**
	 * Shared by all instances. A later onResume on a non-trade screen with a title bar applies it
	 * to the bottom bar and clears it; that screen's first resume after onCreate does not.
	 */
	private static boolean[] pendingFlags = null;

	public void onResume() {
		super.onResume();
		Logger.log(toString(), "onResume life cycle");
		// The first onResume after onCreate skips the refresh, current-activity update, bottom-bar
		// updates and popup dismissal; every later resume performs them.
		if (!this.skipResume) {
			AppContext.getInstance().setCurrentActivity(this);
			this.onRefreshData();
			if (!(this instanceof PadMobileLogin)
					&& !(this instanceof PadTradeLoginCenterNew)
					&& !(this instanceof TradeMainMenuFrame)
					&& !(this instanceof PadQuickBuySell)) {
				boolean[] flags = pendingFlags;
				if (flags != null && this.titleBar != null) {
					this.titleBar.getBottomBar().updateImages(
							flags[0], flags[1], flags[2], flags[3], flags[4], flags[5]);
					pendingFlags = null;
				}
			}
			// These three screen types always get the same fixed bottom-bar image state and must
			// have titleBar set by this point.
			if (this instanceof MinuteScreen
					|| this instanceof KlineScreen
					|| this instanceof HangqingListScreen) {
				this.titleBar.getBottomBar().updateImages(
						false, false, false, true, false, false);
			}
			this.pageHelper.dismiss();
		}
		this.skipResume = false;
		this.paused = false;
	}

	/**
	 * Returns the same exit confirmation for every id. Confirm goes to AppExitConfirmClickListener and
	 * cancel does nothing.
	 */
	protected Dialog onCreateDialog(int id) {
		Object dialog = null;
		dialog = Util.createTwoButtonDialog(this, getString(R.string.exitDialogTitle),
				getString(R.string.exitDialogMessage), getString(R.string.confirm),
				getString(R.string.cancel), new AppExitConfirmClickListener(this),
				new AppExitCancelClickListener(this));
		return (Dialog) dialog;
	}

	/**
	 * Subclass resources are released before the loading dialog closes and the activity leaves
	 * ActivityStack.
	 */
	public void onDestroy() {
		Logger.log(toString(), "onDestroy life cycle");
		this.releaseResources();
		this.dismissLoading();
		ActivityStack.unregister(this);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		this.dismissLoading();
		this.paused = true;
		Logger.log(toString(), "onPause life cycle");
	}

	public void onStart() {
		super.onStart();
		Logger.log(toString(), "onStart life cycle");
	}

	/**
	 * Each time the screen stops, the search popup is dismissed and the title bar's bottom bar is
	 * reset.
	 */
	public void onStop() {
		super.onStop();
		if (this.pageHelper != null) {
			this.pageHelper.dismiss();
		}
		if (this.titleBar != null) {
			this.titleBar.resetBottomBar();
		}
		Logger.log(toString(), "onStop life cycle");
	}

	/**
	 * Stops market data, releases and destroys the AppContext, calls
	 * UrlNavigator.saveMyStockVisibility and finishes every registered activity, then kills the
	 * process. Nothing after killProcess runs.
	 */
	public void exitApp() {
		if (AppContext.getInstance() != null) {
			AppContext.getInstance().getConnection().stopMarket();
			AppContext.getInstance().release();
			AppContext.destroy();
		}
		UrlNavigator.saveMyStockVisibility();
		ActivityStack.finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public int getScreenOrientation() {
		return this.screenOrientation;
	}

	public void startScreen(Class<?> activityClass) {
		this.startScreen2(activityClass, null);
	}

	public void startScreen(Class<?> activityClass, Bundle extras) {
		this.startScreen2(activityClass, extras);
	}

	public void startScreenMaybeFinish(Class<?> activityClass,
			Bundle extras, boolean shouldFinish) {
		this.startScreenMaybeFinish2(activityClass, extras, shouldFinish);
	}

	public void startScreenMaybeFinish(Class<?> activityClass,
			boolean shouldFinish) {
		this.startScreenMaybeFinish2(activityClass, null, shouldFinish);
	}

	/**
	 * Marks this screen paused before starting the target, and afterwards makes it ActivityStack's
	 * current activity. Extras go into the intent only when given.
	 */
	private void startScreen2(Class<?> activityClass, Bundle extras) {
		this.paused = true;
		Intent intent = new Intent();
		if (extras == null) {
			intent.setClass(this, activityClass);
			this.startActivity(intent);
		} else {
			intent.putExtras(extras);
			intent.setClass(this, activityClass);
			this.startActivity(intent);
		}
		ActivityStack.setCurrent(this);
		this.overridePendingTransition(AttrIds.idA, AttrIds.idB);
	}

	/**
	 * Works like startScreen2, but logs the target class. When shouldFinish is true it finishes
	 * this screen instead of marking it current, and the transition override runs before finish.
	 */
	private void startScreenMaybeFinish2(Class<?> activityClass, Bundle extras, boolean shouldFinish) {
		Logger.log("Changeto", activityClass.toString());
		this.paused = true;
		Intent intent = new Intent();
		if (extras == null) {
			intent.setClass(this, activityClass);
			this.startActivity(intent);
		} else {
			intent.putExtras(extras);
			intent.setClass(this, activityClass);
			this.startActivity(intent);
		}
		this.overridePendingTransition(AttrIds.idA, AttrIds.idB);
		if (!shouldFinish) {
			ActivityStack.setCurrent(this);
		} else {
			this.finish();
		}
	}

}
