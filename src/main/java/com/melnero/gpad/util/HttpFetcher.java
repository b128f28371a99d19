/*
 * Fetches a URL with HTTP GET and returns the body as a string, optionally through a proxy named
 * in NetworkManager. Each fetch stores a fresh request and client in the fields, and close then
 * aborts and shuts them down. fetchAsync records the URL and passes it to FetchTask.
 */
package com.melnero.gpad.util;

import com.melnero.gpad.net.NetworkManager;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	private DefaultHttpClient client = null;
	private HttpGet request = null;
	private String url = "";
	ResultListener listener;

	public HttpFetcher(ResultListener listener) {
		this.listener = listener;
	}

	private void close() {
		try {
			if (request != null) {
				request.abort();
				request = null;
			}
			if (client != null) {
				client.getConnectionManager().shutdown();
				client = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public String fetch(String u) {
		byte result[] = null;
		try {
			request = new HttpGet(u);
			HttpParams p = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(p, 19000);
			HttpConnectionParams.setSoTimeout(p, 19000);
			client = new DefaultHttpClient(p);

			// A non-empty errorText is used as the proxy host and retryCount as its port. A port
			// of 0 or less is replaced by 80, and that value is written back into NetworkManager.
			if (NetworkManager.errorText != null
					&& NetworkManager.errorText.length() > 0) {
				if (NetworkManager.retryCount <= 0)
					NetworkManager.retryCount = 80;
				HttpHost host = new HttpHost(NetworkManager.errorText,
						NetworkManager.retryCount);
				client.getParams()
						.setParameter("http.route.default-proxy", host);
			}

			HttpResponse response = client.execute(request);

			// Only a 200 response is read; any other status, or any exception, makes fetch return
			// null. The body is decoded with the platform default charset.
			if (response.getStatusLine().getStatusCode() == 200)
				result = EntityUtils.toByteArray(response.getEntity());

			close();

			if (result != null) {
				return new String(result);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public void fetchAsync(String u) {
		url = u;
		(new FetchTask(this)).execute(url);
	}
}
