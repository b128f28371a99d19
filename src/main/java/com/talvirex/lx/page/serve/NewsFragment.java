/*
 * Shows a news item whose title, date and text arrive in the fragment arguments. onCreateView puts
 * them in text views and hides the WebView. If a result is delivered, onResult sets the title and
 * loads the formatted news_text HTML into the WebView. onCreate also reads the text size setting
 * from the "lxzq" preferences into a static field.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;

public class NewsFragment extends BasePageFragment {
	private static String TAG = "   Fragment_information_news   ";
	private String title;
	private String date;
	private String data;
	private ProgressBar progressBar16;
	private TextView titleView;
	private TextView timeView;
	private WebView webView;

	/**
	 * This field is static, so the last value loaded is seen by every NewsFragment instance.
	 */
	protected static int textSizeIndex;
	protected SharedPreferences prefs6;

	public static NewsFragment newInstance(Bundle param1) {
		Logger.log(TAG + "   newInstances  00");
		NewsFragment fragment = new NewsFragment();
		Logger.log(TAG + "   newInstances  11");
		fragment.setArguments(param1);
		Logger.log(TAG + "   newInstances  22");
		return fragment;
	}

	public NewsFragment() {
	}

	@Override
	public String buildRequest(int index) {
		return null;
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
		String title = rs[0].getString("news_title");
		String data = formatHtml(rs[0].getString("news_text"));
		titleView.setText(title);
		// With a null base URL, relative links in the HTML have no page address to resolve
		// against.
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			title = args.getString("title");
			date = args.getString("date");
			data = args.getString("data");
		}
		prefs6 = this.activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		textSizeIndex = prefs6.getInt("textSizeIndex", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.a_eno_fragment_infor_news, container, false);

		progressBar16 = (ProgressBar) v.findViewById(R.id.progressBar01);
		titleView = (TextView) v.findViewById(R.id.news_title);
		timeView = (TextView) v.findViewById(R.id.news_time);
		webView = (WebView) v.findViewById(R.id.webView1);
		TextView t = (TextView) v.findViewById(R.id.textView);

		if (!"".equals(date)) {
			timeView.setText("【" + date + "】");
		}
		titleView.setText(title);
		t.setText(data);
		t.setPadding(5, 0, 0, 0);
		// The arguments' text goes to the plain TextView. The WebView is hidden here and only
		// receives content through onResult.
		webView.setVisibility(View.GONE);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
