/*
 * Shows one news article and lets the user add or remove it as a favorite. onCreateView starts
 * request type 0 with the url argument. onResult case 0 fills the title, a time cut to 16
 * characters and the HTML body, then reads the second record set to set the favorite icon. Types 1
 * and 2 handle add and remove results, updating the icon's Boolean tag and image together and
 * reporting success or failure in a dialog. The icon belongs to the activity, so its state is
 * shared with whichever detail pane is showing.
 */
package com.talvirex.lx.page.information;

import com.talvirex.lx.page.serve.BasePageFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dreamwin.videoplayer.utils.CCVideoPlayHelper;
import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.system.AppUtil;

/**
 * Fragment Function：获取列表新闻详细资讯
 */
public class NewsDetailFragment extends BasePageFragment {
	ProgressBar progressBar13;
	private String url;
	private TextView titleView, timeView;
	private WebView webView;
	private Bundle arguments;
	private String fragmentTag = "Fragment_infor_common_right";
	
	private CCVideoPlayHelper videoHelper = null;

	public static NewsDetailFragment newInstance(Bundle args) {
		NewsDetailFragment fragment = new NewsDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Maps request types to parameters. Type 0 and any unknown type use the url argument. Types 1
	 * and 2 build the favorite add and remove parameters from the news and type ids kept in the
	 * arguments.
	 */
	@Override
	public String buildRequest(int type) {
		String params = "";
		switch(type){
		case 0:
			params = url;
			break;
		case 1:
			params = buildNewsParams(arguments.getString("news_id"), arguments.getString("type_id"));
			break;
		case 2:
			params = buildNewsInfoParams(arguments.getString("news_id"), arguments.getString("type_id"));
			break;
		default:
			params = url;
		}
		return params;
	}

	@Override
	public void onResult(int type, RecordSet[] recordSets) {
		AppUtil.updateEach(recordSets, "", true);
		// When the first record set is empty, no request type has any effect.
		if (!recordSets[0].isEmpty()) {
			switch(type){
			case 0:
				String Title = "";
				Title = recordSets[0].getString("news_title");
				String strTxt = "";
				strTxt = recordSets[0].getString("news_text");
				String Txt = formatHtml(strTxt);
				String Time = recordSets[0].getString("recorddate");
				// Values of 16 characters or fewer are kept whole; longer ones keep only their
				// first 16 characters.
				if (Time.length() > 16) {
					Time = Time.substring(0, 16);
				}

				timeView.setText(Time);
				titleView.setText(Title);
				// A null base URL loads the formatted HTML as inline data.
				webView.loadDataWithBaseURL(null, Txt, "text/html", "utf-8", null);
				
				//获取该资讯是否收藏过
				if(recordSets[1].isEmpty()){
					editImage2.setTag(false);
				}else{
					String returnResult = recordSets[1].getStringAt(0);
					if (editImage2 != null) {
						// The icon is shown only for items that carry a parent type id, the same
						// condition under which onCreate attaches the click listener.
						if (arguments != null&& (arguments.getString("type_idParent")) != null) {
							editImage2.setVisibility(View.VISIBLE);
						}

						if ("".equals(returnResult) || returnResult == null) {
							editImage2.setTag(false);
						} else {
							editImage2.setTag(true);
							editImage2.setImageResource(R.drawable.eno_sc_yes);
						}
					}
				}
				break;
			case 1:
				Bundle args = new Bundle();
				// An add succeeds on a non-empty first value in the first set, or else on "1" in
				// the second set. Anything else, including a missing second set, shows the failure
				// dialog.
				if(!"".equals(recordSets[0].getStringAt(0))){
					editImage2.setTag(true);
					editImage2.setImageResource(R.drawable.eno_sc_yes);
					args.putString("msg", "本条资讯收藏成功，可到服务中“我的收藏”查看!");
					activity.showDialog(0, args);
				}else{
					if(recordSets.length > 1){
						if("1".equals(recordSets[1].getStringAt(0))){
							editImage2.setTag(true);
							editImage2.setImageResource(R.drawable.eno_sc_yes);
							args.putString("msg", "本条资讯收藏成功，可到服务中“我的收藏”查看!");
							activity.showDialog(0, args);
						}else{
							args.putString("msg", "收藏资讯失败！");
							activity.showDialog(1, args);
						}
					}else{
						args.putString("msg", "收藏资讯失败！");
						activity.showDialog(1, args);
					}	
				}
				break;
			case 2:
				args = new Bundle();
				// Removal counts as done only when the first value is exactly "1"; the tag returns
				// to false and the empty icon is shown.
				if(!recordSets[0].isEmpty()){
					String returnResult3 = recordSets[0].getStringAt(0);
					if("1".equals(returnResult3)){
						editImage2.setTag(false);
						editImage2.setImageResource(R.drawable.eno_sc_no);
						args.putString("msg", "取消收藏资讯成功！");
						activity.showDialog(3, args);
					}else{
						args.putString("msg", "取消收藏资讯失败！");
						activity.showDialog(4, args);
					}
				}else{
					args.putString("msg", "取消收藏资讯失败！");
					activity.showDialog(4, args);
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		if (arguments != null) {
			url = arguments.getString("url");
		}
		// The icon is looked up in the activity's layout, not in this fragment's view, whenever it
		// is still null.
		if(editImage2 == null){
			editImage2 = (ImageView) activity.findViewById(R.id.imageRightView);
		}
		// Only items with a parent type id get the favorite action, and the icon starts in the
		// not-favorited state.
		if (arguments != null && editImage2 != null && arguments.getString("type_idParent") != null) {
			editImage2.setImageResource(R.drawable.eno_sc_no);
			editImage2.setTag(false);
			editImage2.setOnClickListener(new NewsFavoriteClickListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_infor_news,
				container, false);
		FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.framelayout);
		// Reserves a minimum height of 450 dp, converted to pixels for this device.
		frameLayout.setMinimumHeight(AppUtil.dp2px(activity, 450.0F));
		progressBar13 = (ProgressBar) view.findViewById(R.id.progressBar01);
		// Starts the article load. titleView, timeView and webView are assigned below and are
		// written by onResult case 0.
		request(progressBar13, 0, null, false);

		titleView = (TextView) view.findViewById(R.id.news_title);
		timeView = (TextView) view.findViewById(R.id.news_time);
		webView = (WebView) view.findViewById(R.id.webView1);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		hideZoomControls(webView);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the activity-level icon when this pane's view is destroyed, so it does not stay
		// visible after the pane is gone.
		if(editImage2 != null)
			editImage2.setVisibility(View.GONE);
	}

}
