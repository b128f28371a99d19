/*
 * Receives the result of a latency test over the static serverIps list. It points the static
 * connection at the fastest server, on port 4516, and starts it.
 */
package com.talvirex.lx.page.push;

import com.talvirex.system.LatencyListener;

class TsAddrListener implements LatencyListener {
	final PushMsgService service;

	TsAddrListener(PushMsgService service) {
		this.service = service;
	}

	@Override
	public void onLatency(int minIndex, long minTime) {
		System.out.println("   谁最快！！！ === tsAddr[" + minIndex + "] ===" + PushMsgService.serverIps[minIndex]);
		// A service destroyed while the test ran has cleared its connection.
		if (PushMsgService.connection == null) {
			return;
		}
		PushMsgService.connection.connectTo(PushMsgService.serverIps[minIndex], 4516);
		PushMsgService.connection.start();
	}
}
