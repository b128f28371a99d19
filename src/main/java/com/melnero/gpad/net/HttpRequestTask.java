/*
 * Background task that POSTs the request to one server through NetworkFetcher.fetchHttp and, on
 * the main thread, hands the first non-null response to dispatchResult. Responses that arrive
 * after the fetcher is marked connected, by this task or a socket task, are dropped.
 */
package com.melnero.gpad.net;

import android.os.AsyncTask;

class HttpRequestTask extends AsyncTask<String, Integer, Response> {
	final NetworkFetcher owner;
	private String lastHost;

	HttpRequestTask(NetworkFetcher owner) {
		this.owner = owner;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
	}

	protected Response request(String... params) {
		try {
			// Kept so that dispatchResult can find which server entry answered.
			this.lastHost = params[0];
			return owner.fetchHttp(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void reportProgress(Integer... params) {
	}

	protected void onResponse(Response result) {
		if (result != null) {
			if (!owner.connected) {
				NetworkManager.networkMode = 2;
				owner.dispatchResult(result, lastHost);
			}

			owner.connected = true;
		}

	}

	@Override
	protected Response doInBackground(String... params) {
		return this.request(params);
	}

	@Override
	protected void onProgressUpdate(Integer... integers) {
		this.reportProgress(integers);
	}

	@Override
	protected void onPostExecute(Response response) {
		this.onResponse(response);
	}
}
