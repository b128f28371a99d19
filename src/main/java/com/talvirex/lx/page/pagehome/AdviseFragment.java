/*
 * Fetches an HTML advice text from the server and shows it in a WebView. onResume requests it only
 * while no text has arrived. onResult takes news_text from the first record set, rewrites it and
 * loads it into the WebView, which it then makes visible.
 */
package com.talvirex.lx.page.pagehome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;

public class AdviseFragment extends BaseHomeFragment {

	public AdviseFragment() {
	}

	private WebView webView;

	String newsText = "";

	@Override
	public String buildRequest(int tab) {
		// When the session has no codeEx (null or empty), a fixed default pair is sent instead.
		String codeEx = UserSession.getCodeEx();
		if (codeEx == null || "".equals(codeEx)) {
			codeEx = "399001.1|000001.2";
		}
		String strReq = "tc_mfuncno=565&tc_sfuncno=26" + "&khh="
				+ UserSession.getClientNo() + "&codeex=" + codeEx + "&prd_id=94&";
		return strReq;
	}

	@Override
	public void onResult(int tab, RecordSet[] rss) {
		RecordSet rs = rss[0];
		if (!rs.isError()) {
			newsText = rs.getText("news_text");
			// This is a plain text replacement over the whole HTML, so a fragment such as "w=520"
			// becomes "w=1000".
			newsText = newsText.replace("520", "1000");

			/* load html data */
			webView.loadDataWithBaseURL(null, newsText, "text/html", "UTF-8", null);
			webView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.a_eno_activity_fragment_advise, container, false);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar01);
		/* load advice */
		webView = (WebView) v.findViewById(R.id.iv_gg);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		return v;

	}

	@Override
	public void onResume() {
		// newsText stays "" until a result without error arrives, so each resume requests again
		// until then; after that the cached text is kept.
		if (newsText.equals("")) {
			request(progressBar, 0, null, false);
		}
		super.onResume();
	}

}
