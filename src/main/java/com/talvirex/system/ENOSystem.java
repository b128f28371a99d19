/*
 * The Application subclass registers itself as the static instance in onCreate, loads the server
 * and push address lists from resources and creates the request manager; getInstance returns null
 * before that. Most members are getters and setters over fields shared by every screen, and
 * several are aliases of one field: setToken, setTradeData and setSelectedCodes all replace codes.
 * The server is chosen either directly from the address list or by an asynchronous latency test
 * whose listener sets serverAddress later.
 */
package com.talvirex.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melnero.gpad.application.TradeApplication;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.push.PushMsgService;
import com.talvirex.net.data.RecordSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Application object of the portal: server choice, the request manager, the logged-in user, the
 * watchlist codes, cached results and the app state flags shared by all screens.
 */
public class ENOSystem extends TradeApplication {

	/** Portal servers (移动总站, 电信总站, 联通沈阳), read from R.array.eno_server_address. */
	public static String[] serverAddresses = new String[0];

	/**
	 * Set only in onCreate, so it stays null until the application has been created.
	 */
	private static ENOSystem instance;

	private RequestManager requestManager;
	/**
	 * Stays null until connectServer runs or getServerAddress falls back to the first list entry.
	 */
	private String serverAddress;
	/**
	 * Holds every registered activity until finishActivities clears the list.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	// session and user (100/1, 100/4)
	private String session = "";
	private String customId = "";
	private String requestUser = "";
	private String customStatus = "";
	private String customJb = "";
	private String userId = "";
	private String userMobile = "";
	private String yybStr = "";
	private String userPassword = "";
	private RecordSet loginUser;
	private int points;

	// watchlist codes ("000001.1|600000.2")
	private String codes = "";

	// caches
	private RecordSet serviceRecords;
	private RecordSet[] results;

	// version update (100/1)
	private String updateUrl = "";
	private String updateInfo = "";
	private boolean ready;

	// state
	private boolean busy;
	private boolean loggedIn;
	private boolean locked;
	private boolean paused;
	private boolean fallbackEnabled;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// serverAddresses is static and starts as an empty array, so getServerAddress returns null
		// if it is called before this line runs.
		serverAddresses = getResources().getStringArray(R.array.eno_server_address);
		PushMsgService.serverIps = getResources().getStringArray(R.array.eno_push_address);
		requestManager = new RequestManager(this);
	}

	public static ENOSystem getInstance() {
		return instance;
	}

	// ---- network
	public RequestManager getConnection() {
		return requestManager;
	}

	public String getServerAddress() {
		// The first entry is taken lazily and only once; with an empty list the result stays null.
		if (serverAddress == null && serverAddresses.length > 0) {
			serverAddress = serverAddresses[0];
		}
		return serverAddress;
	}

	public void connectServer(String address) {
		this.serverAddress = address;
	}

	public void selectAddressServer(int index, Context context) {
		selectAddressServer(index, context, null);
	}

	/**
	 * Index 0 tests every server address on port 4516 and takes the fastest (the listener, when
	 * given, is told instead); index n takes serverAddresses[n - 1].
	 */
	public void selectAddressServer(int index, Context context, LatencyListener listener) {
		// For example, index 2 connects serverAddresses[1], and an index past the list length
		// leaves the address unchanged.
		if (index == 0) {
			if (listener == null) {
				listener = new ServerLatencyListener(this);
			}
			// The test runs on its own thread, so the previous address stays in use until the
			// listener fires on the main thread, and it stays for good if no host answers.
			new AddressTester(serverAddresses, 4516, listener, context).startTest(this);
		} else if (index - 1 < serverAddresses.length) {
			connectServer(serverAddresses[index - 1]);
		}
	}

	/** Connects the fastest server found by an automatic test. */
	static class ServerLatencyListener implements LatencyListener {
		final ENOSystem system;

		ServerLatencyListener(ENOSystem system) {
			this.system = system;
		}

		@Override
		public void onLatency(int index, long time) {
			// The index refers to the static list, which is the same array that was tested.
			system.connectServer(serverAddresses[index]);
		}
	}

	/** Parameters sent with the init request and the push status reports. */
	public String buildCommonParams() {
		String version = "";
		try {
			// If the package lookup fails, version stays "" and the parameters are still built.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The result has the form "version=V&session=S", with S empty until setSession is called.
		return "version=" + version + "&session=" + session;
	}

	public String getBaseParams() {
		// The leading '&' lets the result be appended directly to an existing query string.
		return "&" + buildCommonParams();
	}

	public String buildSuffix() {
		return getBaseParams();
	}

	public void setSession(String session) {
		this.session = session;
	}

	// ---- user
	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setRequestUser(String requestUser) {
		this.requestUser = requestUser;
	}

	public void setCustomStatus(String customStatus) {
		this.customStatus = customStatus;
	}

	public void setCustomJb(String customJb) {
		this.customJb = customJb;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** user_id of 100/4, sent as name= (getUserId() is taken by ContextWrapper). */
	public String getUserName() {
		return userId;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getMobile() {
		return userMobile;
	}

	public void setYybStr(String yybStr) {
		this.yybStr = yybStr;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getPassword() {
		return userPassword;
	}

	public void saveLoginResult(RecordSet loginUser) {
		this.loginUser = loginUser;
	}

	public RecordSet getLoginUser() {
		return loginUser;
	}

	/** Customer number sent as dxz/khh to the product server. */
	public String getDxz() {
		// This returns requestUser, not customId, so setRequestUser decides what is sent as dxz.
		return requestUser;
	}

	/** Operating terminal: the user's mobile. */
	public String getCzzd() {
		return userMobile;
	}

	/** Operator's branch (ybb). */
	public String getCzryyb() {
		return yybStr;
	}

	/** "1" for 体验 users (role_id). */
	public String getTrialFlag() {
		// Holds whatever setCustomStatus last stored, "" by default.
		return customStatus;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getVideoUserId() {
		// Read from a string resource, not from the logged-in user.
		return getString(R.string.eno_video_user_id);
	}

	// ---- watchlist
	public void setToken(String codes) {
		this.codes = codes;
	}

	public String getToken() {
		return codes;
	}

	public void setTradeData(String codes) {
		this.codes = codes;
	}

	public String encodeTradeData() {
		return codes;
	}

	public void setSelectedCodes(String codes) {
		this.codes = codes;
	}

	public String getSelectedCodes() {
		return codes;
	}

	/** Preference key under which the watchlist is saved: the user's mobile. */
	public String getPrefKey() {
		// This is "" until setUserMobile runs, so a watchlist saved before login goes under an
		// empty key.
		return userMobile;
	}

	public String getPrefValue() {
		return encodeTradeData();
	}

	// ---- caches
	public void setCurrentResult(RecordSet serviceRecords) {
		// Same field as setServiceRecords, so either call replaces the other's value.
		this.serviceRecords = serviceRecords;
	}

	public void setServiceRecords(RecordSet serviceRecords) {
		this.serviceRecords = serviceRecords;
	}

	public RecordSet getServiceRecords() {
		return serviceRecords;
	}

	public void setResults(RecordSet[] results) {
		this.results = results;
	}

	public RecordSet[] getResults() {
		return results;
	}

	// ---- version update
	public void setBizTag(String updateUrl) {
		// The stored URL is what both getUpdateUrl and getDownloadUrl return.
		this.updateUrl = updateUrl;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getDownloadUrl() {
		return updateUrl;
	}

	public void setExtra(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean hasNewVersion() {
		// Returns the same flag as isReady, set through setReady.
		return ready;
	}

	// ---- state
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isLockedOrLoggedOut() {
		// True when locked or never logged in; only an unlocked, logged-in session gives false.
		return locked || !loggedIn;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setFallbackEnabled(boolean fallbackEnabled) {
		this.fallbackEnabled = fallbackEnabled;
	}

	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivities() {
		for (Activity activity : activities) {
			// Activities already finishing are skipped, and the list is emptied afterwards, so
			// later registrations start from an empty list.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
