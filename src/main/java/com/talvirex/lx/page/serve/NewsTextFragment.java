/*
 * Fetches a news text for the "url" argument and shows it in a WebView. onCreate stores the url,
 * onCreateView finds the WebView and progress bar and then starts the request, buildRequest
 * returns the url unchanged, and onResult passes the news_text column of the first set through
 * formatHtml before loading it as UTF-8 HTML.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.serve.BasePageFragment;

public class NewsTextFragment extends BasePageFragment {
	private String url;
	private WebView webView;

	public static NewsTextFragment newInstance(Bundle paramBundle) {
		NewsTextFragment localInfoTextImageFragment = new NewsTextFragment();
		localInfoTextImageFragment.setArguments(paramBundle);
		return localInfoTextImageFragment;
	}

	@Override
	public String buildRequest(int paramInt) {
		return url;
	}

	@Override
	public void onResult(int paramInt, RecordSet[] paramArrayOfRecordSet) {
		// Only news_text of set 0 is used, wrapped by BasePageFragment.wrapHtml. A null base URL
		// loads it as about:blank.
		webView.loadDataWithBaseURL(null, BasePageFragment.formatHtml(paramArrayOfRecordSet[0].getString("news_text")), "text/html", "utf-8", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle localBundle = getArguments();
		// The string is sent unchanged as the request text by buildRequest.
		url = localBundle.getString("url");
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.a_eno_fragment_web_view, paramViewGroup, false);
		// webView is assigned before the request starts because onResult writes to it.
		this.webView = ((WebView) localView.findViewById(R.id.webView1));
		progressBar15 = (ProgressBar) localView.findViewById(R.id.progressBar01);
		request(progressBar15, 0, null,false);
		return localView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
