package com.talvirex.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the TCP connect time to each address (host or host:port, else the given port) in a
 * background thread and tells the listener, on the main thread, the index of the fastest one.
 * Nothing is reported when no address answers.
 */
public class AddressTester {

	private final String[] hosts;
	private final int port;
	private final LatencyListener listener;
	private final Context context;

	public AddressTester(String[] hosts, int port, LatencyListener listener, Context context) {
		this.hosts = hosts;
		this.port = port;
		this.listener = listener;
		this.context = context;
	}

	public void startTest(ENOSystem system) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			int best = -1;
			long bestTime = Long.MAX_VALUE;
			for (int i = 0; i < hosts.length; i++) {
				long start = System.currentTimeMillis();
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(RequestManager.hostOf(hosts[i]),
							RequestManager.portOf(hosts[i], port)), 3000);
					long time = System.currentTimeMillis() - start;
					if (time < bestTime) {
						best = i;
						bestTime = time;
					}
				} catch (Exception e) {
					// not reachable
				}
			}
			if (best >= 0) {
				final int index = best;
				final long time = bestTime;
				handler.post(() -> listener.onLatency(index, time));
			}
		}).start();
	}
}
