/*
 * Shows one article under a title bar. onCreate reads "url" and "title" from the arguments, and
 * onCreateView sends a request for that url with the progress bar. onResult loads the formatted
 * news_text HTML into the WebView. Link handling goes through ArticleWebClient, and the left icon
 * pops the back stack.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class WebFragment extends BasePageFragment {
	private WebView webView;
	private TextView titleView;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private String url;
	private String pageTitle;

	/**
	 * Built together with the fragment, so the client can reach this fragment's progressBar15,
	 * activity and startActivity.
	 */
	WebViewClient webClient = new ArticleWebClient(this);

	public static WebFragment newInstance(Bundle param1) {
		WebFragment fragment = new WebFragment();
		fragment.setArguments(param1);
		return fragment;
	}

	public WebFragment() {
	}

	@Override
	public String buildRequest(int index) {
		return url;
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
		webView.loadDataWithBaseURL(null, formatHtml(rs[0].getString("news_text")), "text/html", "utf-8", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		url = args.getString("url");
		pageTitle = args.getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.a_eno_fragment_web_view_with_title, container, false);
		webView = (WebView) v.findViewById(R.id.webView1);
		progressBar15 = (ProgressBar) v.findViewById(R.id.progressBar01);
		leftIcon = (ImageView) v.findViewById(R.id.imageLeftView);
		rightIcon = (ImageView) v.findViewById(R.id.imageRightView);
		titleView = (TextView) v.findViewById(R.id.textCenterView);
		// The request is sent before the title, listener and WebView settings are applied.
		// onResult only needs webView, which is already assigned above.
		request(progressBar15, 0, null, false);

		titleView.setVisibility(View.VISIBLE);
		// pageTitle must be non-null here, because trim is called on it.
		titleView.setText(pageTitle.trim());
		leftIcon.setOnClickListener(new BackClickListener(this));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		hideZoomControls(webView);
		webView.setWebViewClient(webClient);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
