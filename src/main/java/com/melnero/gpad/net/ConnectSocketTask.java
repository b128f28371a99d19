/*
 * Background task that opens one TCP connection through NetworkFetcher.connectSocket and then, on
 * the main thread, starts a SocketReaderThread for the first socket to arrive. Sockets arriving
 * later are closed, and a null socket changes nothing.
 */
package com.melnero.gpad.net;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.Socket;

class ConnectSocketTask extends AsyncTask<String[], Integer, Socket> {
	final NetworkFetcher owner;

	ConnectSocketTask(NetworkFetcher owner) {
		this.owner = owner;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
	}

	protected Socket connect(String[]... params) {
		return owner.connectSocket(params[0]);
	}

	protected void reportProgress(Integer... params) {
	}

	protected void onConnected(Socket sock) {
		if (sock != null) {
			if (!owner.connected) {
				// The winning socket sets networkMode to 1 and clears retryCount and errorText,
				// which fetchHttp uses as proxy port and host, so later HTTP fetches connect
				// directly.
				NetworkManager.networkMode = 1;
				NetworkManager.retryCount = 0;
				NetworkManager.errorText = "";
				(new SocketReaderThread(this.owner, sock)).start();
			} else if (sock != null) {
				try {
					sock.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			owner.connected = true;
		}

	}

	@Override
	protected Socket doInBackground(String[]... params) {
		return this.connect(params);
	}

	@Override
	protected void onProgressUpdate(Integer... integers) {
		this.reportProgress(integers);
	}

	@Override
	protected void onPostExecute(Socket socket) {
		this.onConnected(socket);
	}
}
