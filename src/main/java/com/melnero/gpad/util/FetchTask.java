package com.melnero.gpad.util;

import android.os.AsyncTask;

/** Background GET of HttpFetcher.fetchAsync; the body goes to the fetcher's listener on the UI thread. */
class FetchTask extends AsyncTask<String, Void, String> {
    final HttpFetcher owner;

    FetchTask(HttpFetcher owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... urls) {
        return this.owner.fetch(urls[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        this.owner.listener.onResult(result);
    }
}
