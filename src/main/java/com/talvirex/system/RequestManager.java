package com.talvirex.system;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvirex.lx.task.NetTask;
import com.talvirex.net.data.RecordSet;
import com.talvirex.net.packet.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The portal request manager: posts a task's query string (tc_mfuncno=..&tc_sfuncno=..) by HTTP
 * to the current server address (or the address a Packet pins) and hands the record sets of the
 * reply to the task on the main thread. Addresses are host or host:port; without a port the
 * packet's port or 4516 is used.
 */
public class RequestManager {

	public static final String NETWORK_ERROR = "网络请求失败，请稍后重试！";
	public static final int DEFAULT_PORT = 4516;

	private final ENOSystem system;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/** Replies of requests sent before the last reset are dropped. */
	private volatile int generation;

	public RequestManager(ENOSystem system) {
		this.system = system;
	}

	public void request(NetTask task, Context context) {
		request(task, context, null, null);
	}

	public void request(final NetTask task, final Context context, final ProgressBar progressBar,
			final Packet packet) {
		final Bundle params = task.getParams();
		final String body = params.getString("url");
		final boolean showProgress = progressBar != null
				&& params.getBoolean("isShowProgressBar", true);
		final String address = packet != null ? packet.getHost() : system.getServerAddress();
		final int port = packet != null ? packet.getPort() : DEFAULT_PORT;
		final int sent = generation;
		task.onStart();
		if (showProgress) {
			progressBar.setVisibility(View.VISIBLE);
		}
		executor.execute(() -> {
			RecordSet[] result = null;
			try {
				result = RecordSet.parse(post(address, port, body), 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			final RecordSet[] recordSets = result;
			handler.post(() -> {
				if (showProgress) {
					progressBar.setVisibility(View.GONE);
				}
				if (sent != generation || (packet != null && packet.isCancelled())) {
					return;
				}
				if (recordSets == null) {
					if (!task.onError(NETWORK_ERROR) && context != null) {
						Toast.makeText(context, NETWORK_ERROR, Toast.LENGTH_SHORT).show();
					}
				} else {
					task.onResult(recordSets, params);
				}
			});
		});
	}

	private static byte[] post(String address, int port, String body) throws IOException {
		URL url = new URL("http://" + hostOf(address) + ":" + portOf(address, port) + "/");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** Drops the replies of requests still under way. */
	public void reset() {
		generation++;
	}

	/** Each request uses its own HTTP exchange, so no connection stays open to close. */
	public void close() {
	}

	public static String hostOf(String address) {
		int colon = address.lastIndexOf(':');
		return colon > 0 ? address.substring(0, colon) : address;
	}

	public static int portOf(String address, int defaultPort) {
		int colon = address.lastIndexOf(':');
		return colon > 0 ? Integer.parseInt(address.substring(colon + 1)) : defaultPort;
	}
}
