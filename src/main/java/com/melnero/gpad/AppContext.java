package com.melnero.gpad;

import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.util.Logger;

/**
 * Process-wide engine state: owns the one NetworkManager and the RefreshHandler tick, and tracks
 * the current screen.
 */
public class AppContext implements Runnable {

	private static AppContext instance = null;

	/** Period of the RefreshHandler tick. */
	private static final int TICK_MS = 200;

	private NetworkManager network = null;

	private RefreshHandler handler = null;

	// Read and written by RefreshHandler on every tick.
	BaseActivity currentScreen = null;

	boolean running = false;

	long nowTime = 0;

	long lastIdleCheckTime = 0;

	long pollNow = 0;

	long lastPollTime = 0;

	long checkNow = 0;

	long lastCheckTime = 0;

	/** The timed callbacks of RefreshHandler go to the network. */
	NetworkManager taskRunner = null;

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.running = false;
		}
		instance = null;
	}

	/**
	 * Creates the network and starts the tick on the calling (main) thread's looper.
	 */
	public void connect() {
		this.network = new NetworkManager();
		this.taskRunner = this.network;
		if (this.currentScreen != null) {
			this.network.setScreen(this.currentScreen);
		}
		if (this.handler == null) {
			this.handler = new RefreshHandler(this);
		}
		if (!this.running) {
			this.running = true;
			this.handler.post(this);
		}
		Logger.log("AppContext", "connect");
	}

	/** One tick: lets RefreshHandler handle a message, then schedules the next one. */
	public void run() {
		if (this.running) {
			this.handler.sendEmptyMessage(0);
			this.handler.postDelayed(this, TICK_MS);
		}
	}

	/** Stops the tick and both network channels. */
	public void release() {
		this.running = false;
		if (this.handler != null) {
			this.handler.removeCallbacks(this);
		}
		if (this.network != null) {
			this.network.stopMarket();
			this.network.stopTrade();
		}
	}

	public void setCurrentActivity(BaseActivity activity) {
		this.currentScreen = activity;
		if (this.network != null) {
			this.network.setScreen(activity);
		}
	}

	/**
	 * The init screen is created with new, not started, so it becomes the current screen here and
	 * the network is connected for it.
	 */
	public void setInitScreen(BaseActivity initScreen) {
		this.setCurrentActivity(initScreen);
		if (this.network == null) {
			this.connect();
		}
	}

	public BaseActivity getScreen() {
		return this.currentScreen;
	}

	public void setScreen(BaseActivity screen) {
		this.setCurrentActivity(screen);
	}

	public NetworkManager getConnection() {
		return this.network;
	}

	public NetworkManager getNetwork() {
		return this.network;
	}

	public NetworkManager getNetManager() {
		return this.network;
	}

	public NetworkManager getProtocol() {
		return this.network;
	}
}
