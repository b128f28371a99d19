/*
 * Receives the result of a server latency test: onLatency connects the system to the address at
 * the reported index, then refreshes the settings label and shows the result dialog.
 */
package com.talvirex.lx.page.seting;

import com.talvirex.system.ENOSystem;
import com.talvirex.system.LatencyListener;

/**
 * '网络优化
 */
class ServerSelectCallback implements LatencyListener {

    final SpinnerItemListener outer;
    ServerSelectCallback(SpinnerItemListener listener){
        this.outer = listener;
    }

    @Override
    public void onLatency(int index, long minLatency) {
        String server = ENOSystem.serverAddresses[index];
        outer.outer.system.connectServer(server);
        outer.outer.refreshServerName(false);

    }
}
