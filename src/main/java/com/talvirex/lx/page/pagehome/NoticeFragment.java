/*
 * Shows the company-notice list. onResume requests the data only while notice is null. onResult
 * combines the first record set with a link from the second into a NewsListData and refreshes
 * NoticeListAdapter, which draws one row per record. NoticeItemClickListener marks the tapped id
 * as read in the shared "lxzq" preferences and opens its detail.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.talvirex.content.NewsListData;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.view.MyListView;

public class NoticeFragment extends BaseHomeFragment {

	public NoticeFragment() {
	}

	private String tag = "Fragment_gg    ";

	NewsListData notice;

	private MyListView listView;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/*******************************************************************************************************************************
	 * 公告
	 */
	@Override
	public String buildRequest(int index) {
		// When the session has no codeEx, the same default pair as in AdviseFragment is used; this
		// request string has no trailing "&".
		String codeEx = UserSession.getCodeEx();
		if (codeEx == null || "".equals(codeEx)) {
			codeEx = "399001.1|000001.2";
		}

		String str = "tc_mfuncno=1100&tc_sfuncno=25" + "&khh="
				+ UserSession.getClientNo()+"&codeex="+codeEx;
		return str;
	}

	@Override
	public void onResult(int index, RecordSet[] rss) {

		Log.i("coming", "coming");
		// When the result is an error nothing is stored, so notice stays null and the next
		// onResume requests again.
		if (!rss[0].isError()&&rss[0]!=null) {
			
			
			// The link comes from the second record set, and the title and type from the first row
			// of the first.
			String activeLink = rss[1].getString("prd_link");
			Log.i("prid-link",activeLink);
			String title = rss[0].getString("prd_name");
			Log.i("title",title);
			int typeId = rss[0].getInt("type_id");
			Log.i("type", typeId+"");
			
			Log.i("rs", rss[0].toString());
			notice = new NewsListData("公司公告",rss[0],activeLink, title, typeId);
			
			
			Log.i("coming", "parseData");
			Log.i("coming", rss[0].getRowCount() + "");
			
			// mAdapter is created in onCreateView; its getCount reads the new notice on this
			// refresh.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared with NewsTabFragment, so an id read in either list appears read in both.
		prefs=activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();
	}

	private BaseAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 要显示一个tab的布局
		Log.i("coming in fragment", "coming fff");

		View v = inflater.inflate(R.layout.a_eno_fragment_gg, container, false);

		progressBar = (ProgressBar) v.findViewById(R.id.progressBar01);
		listView = (MyListView) v.findViewById(R.id.list_gg);
		mAdapter = new NoticeListAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		
		return v;
	}

	@Override
	public void onResume() {
		// Requests only until the first result without error sets notice; later resumes reuse it.
		if (notice == null) {
			request(progressBar, 0, null, false);
		}
		super.onResume();
	}

}
