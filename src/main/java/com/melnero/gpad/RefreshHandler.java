package com.melnero.gpad;

import android.os.Handler;
import android.os.Message;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.LaunchScreen;

/**
 * Per-tick driver: each message repaints the current screen and fires the task runner's timed
 * callbacks.
 */
public class RefreshHandler extends Handler {

    final AppContext owner;

    public RefreshHandler(AppContext context) {
        this.owner = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Does nothing while the app is not running or no screen is set.
        if (this.owner.running && this.owner.currentScreen != null) {
            this.owner.currentScreen.updateTicker();
            this.owner.currentScreen.requestLoad();
            this.owner.currentScreen.refreshTextSize();
            // Any exception in the timed checks is swallowed, so the scroll and tick steps below
            // still run.
            try {
                // The minute check is skipped while the tip dialog is shown and on the init and
                // launch screens.
                if (!AppConfig.tipDialogShown && !(this.owner.currentScreen instanceof InitScreen)
                        && !(this.owner.currentScreen instanceof LaunchScreen)) {
                    this.owner.nowTime = System.currentTimeMillis();
                    // The first pass only sets the baseline, so the first minute callback comes 60
                    // s later.
                    if (this.owner.lastIdleCheckTime == 0) {
                        this.owner.lastIdleCheckTime = this.owner.nowTime;
                    }
                    if (this.owner.nowTime - this.owner.lastIdleCheckTime >= 60000) {
                        this.owner.taskRunner.sendStockInfoRequest();
                        this.owner.lastIdleCheckTime = this.owner.nowTime;
                    }
                }
                if (!(this.owner.currentScreen instanceof InitScreen)) {
                    this.owner.pollNow = System.currentTimeMillis();
                    // The poll period is indexRefreshSeconds seconds, e.g. 15 gives 15000 ms. A zero
                    // lastPollTime only records the time, so no poll fires on the first pass.
                    if (this.owner.pollNow - this.owner.lastPollTime > ((long) (AppConfig.indexRefreshSeconds * 1000))) {
                        if (this.owner.lastPollTime != 0) {
                            this.owner.taskRunner.sendHeartbeat();
                        }
                        this.owner.lastPollTime = this.owner.pollNow;
                    }
                }
                if (this.owner.currentScreen.screenId != 3002) {
                    this.owner.checkNow = System.currentTimeMillis();
                    // Needs a connected, logged-in session and no loading indicator; the period is
                    // tradeHeartbeatSeconds, e.g. 30 gives 30000 ms.
                    if (TradeSession.isConnected() && TradeSession.loggedIn && this.owner.checkNow - this.owner.lastCheckTime >= ((long) (AppConfig.tradeHeartbeatSeconds * 1000)) && !this.owner.currentScreen.isLoadingShowing()) {
                        this.owner.taskRunner.sendTradeHeartbeat();
                        this.owner.lastCheckTime = this.owner.checkNow;
                    }
                }
            } catch (Exception e) {
            }
            this.owner.currentScreen.scrollOffset++;
            // The test is equality with ticksPerSecond times textSize, e.g. 5 × 20 = 100 ticks,
            // after which the scroll is reset.
            if (this.owner.currentScreen.scrollOffset == AppConfig.ticksPerSecond * this.owner.currentScreen.textSize && !this.owner.currentScreen.exitRequested) {
                this.owner.taskRunner.sendAutoRequest();
                this.owner.currentScreen.resetScroll();
            }
            AppConfig.tickCounter++;
            // Wraps back to 0 on reaching Integer.MAX_VALUE, so the counter never goes negative.
            if (AppConfig.tickCounter >= Integer.MAX_VALUE) {
                AppConfig.tickCounter = 0;
            }
            this.owner.taskRunner.pollAll();
            this.owner.taskRunner.pollResults();
        }
    }
}
