/*
 * Races one request against every configured server over both a raw TCP socket and an HTTP POST,
 * and delivers only the first answer. startRequests launches one ConnectSocketTask and one
 * HttpRequestTask per server on the AsyncTask thread pool. The shared connected flag, set on the
 * main thread in their onPostExecute, decides the winner. An HTTP winner is dispatched at once; a
 * socket winner is dispatched later by its SocketReaderThread, from that thread. dispatchResult
 * records the server index, routes the response by context type, then cancels all tasks and drops
 * the context, so a fetcher serves one round only.
 */
package com.melnero.gpad.net;

import android.content.Context;
import android.os.AsyncTask;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.view.HangqingListScreen;
import com.melnero.gpad.view.InitScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;

public class NetworkFetcher {
	/**
	 * Supplies the payload for both paths and the key, code, slot and serial that are copied into
	 * HTTP responses.
	 */
	Packet requestSource = null;
	private final int connectTimeout = 5100;
	private ConnectSocketTask[] dataTasks;
	private HttpRequestTask[] httpTasks;
	/**
	 * False until the first non-null socket or HTTP result reaches the main thread; later results
	 * are closed or ignored.
	 */
	boolean connected;
	private Context context;

	public NetworkFetcher(Context context, Packet requestSource) {
		super();
		dataTasks = new ConnectSocketTask[AppConfig.servers.length];
		httpTasks = new HttpRequestTask[AppConfig.servers.length];
		connected = false;
		this.context = null;
		this.requestSource = null;
		this.context = context;
		this.requestSource = requestSource;
	}

	Response fetchHttp(String host) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		Response response = new Response();

		try {
			URL url = new URL("http://" + host);
			// A non-empty errorText sends the request through an HTTP proxy at errorText, with
			// retryCount as the port; a port of zero or less is first set to 80.
			if (NetworkManager.errorText != null
					&& NetworkManager.errorText.length() > 0) {
				if (NetworkManager.retryCount <= 0) {
					NetworkManager.retryCount = 80;
				}

				connection = (HttpURLConnection) url
						.openConnection(new Proxy(
								Proxy.Type.HTTP,
								new InetSocketAddress(
										NetworkManager.errorText,
										NetworkManager.retryCount)));
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			if (connection == null) {
				throw new IOException("URLConnection instance is null");
			}

			connection.setConnectTimeout(10000);
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestMethod("POST");
			Logger.log("conn over");
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			byte[] payload = this.requestSource.getPayload();
			Logger.log("http netfirst getContent over");
			if (payload != null) {
				connection.setRequestProperty("Content-Length", String.valueOf(payload.length));
			}

			if (payload != null) {
				output = connection.getOutputStream();
				output.write(payload);
				output.flush();
			}

			Logger.log("send netfirst length = " + (payload != null ? payload.length : 0));
			input = connection.getInputStream();
			Logger.log("finish netfirst = httpClient inputStream");
			// The content-length header is parsed into ownerId, and a non-numeric value throws,
			// which makes the whole result null.
			String contentLength = connection.getHeaderField("content-length");
			if (contentLength != null) {
				response.setOwnerId(Integer.parseInt(contentLength));
				Logger.log("strContentLength=" + contentLength);
			}

			response.setMemo(this.requestSource.getKey());
			response.setProtocolId(this.requestSource.getCode());
			response.setRequestType(this.requestSource.getSlot());
			response.setSequence(this.requestSource.getSerial());
			byte[] body = ResponseReader.readResponseBody(connection, input);
			response.parseData(body);
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		} finally {
			try {
				if (input != null) {
					input.close();
				}

				if (output != null) {
					output.close();
				}

				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return response;
	}

	Socket connectSocket(String[] hostPort) {
		Socket result = null;
		// The port is parsed before the try, so a non-numeric port throws out of this method
		// instead of returning null.
		InetSocketAddress address = new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]));
		Socket socket = new Socket();
		try {
			socket.connect(address, 5100);
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} catch (Throwable t) {
			if (this.connected) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			throw t;
		}

		// another request already answered: drop this connection
		if (this.connected) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			result = socket;
		}
		return result;
	}

	final void dispatchResult(Response response, String address) {
		Logger.log("GprsChoice Select Done " + NetworkManager.networkMode);
		// Context is null after cancelTasks, so results arriving after the first dispatch skip
		// routing.
		if (context != null) {
			// For HTTP the address is the server entry itself; for sockets it is InetAddress text
			// plus the port, so a match needs the entry's text to appear in that string.
			for (int index = 0; index < AppConfig.servers.length; ++index) {
				// serverIndex gets the index of the first server whose entry appears in the address
				// text.
				if (address.contains(AppConfig.servers[index])) {
					AppConfig.serverIndex = index;
					break;
				}
			}

			// Any context that is not one of the first three screens is cast to PadMobileLogin.
			if (context instanceof InitScreen) {
				((InitScreen) this.context).onResponse(response);
			} else if (context instanceof HangqingListScreen) {
				((HangqingListScreen) this.context).onResponse(response);
			} else if (context instanceof PadTradeLoginCenterNew) {
				((PadTradeLoginCenterNew) this.context).onResponse(response);
			} else {
				((PadMobileLogin) this.context).onUpdateResponse(response);
			}
		}

		this.cancelTasks();
	}

	/**
	 * Must run before cancelTasks, which nulls the task arrays that this loop fills.
	 */
	public void startRequests() {
		for (int index = 0; index < AppConfig.servers.length; ++index) {
			String[] hostPort = UrlNavigator.splitAtColon(AppConfig.servers[index]);
			this.dataTasks[index] = new ConnectSocketTask(this);
			this.dataTasks[index].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][] { hostPort });
			this.httpTasks[index] = new HttpRequestTask(this);
			this.httpTasks[index].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConfig.servers[index]);
		}

	}

	/**
	 * Cancelling with interrupt stops pending tasks, but a SocketReaderThread already started is
	 * not a task and runs until it finishes.
	 */
	public void cancelTasks() {
		int index;
		if (this.dataTasks != null) {
			for (index = 0; index < this.dataTasks.length; ++index) {
				if (this.dataTasks[index] != null) {
					this.dataTasks[index].cancel(true);
					this.dataTasks[index] = null;
				}
			}

			this.dataTasks = null;
		}

		if (this.httpTasks != null) {
			for (index = 0; index < this.httpTasks.length; ++index) {
				if (this.httpTasks[index] != null) {
					this.httpTasks[index].cancel(true);
					this.httpTasks[index] = null;
				}
			}

			this.httpTasks = null;
		}

		this.context = null;
	}
}
