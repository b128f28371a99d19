/*
 * Shows a three-tab news list (today tips, research reports, video selections) in one ListView.
 * Each tab's data is requested with its tab index 0, 1 or 2. onResult stores the first record set
 * in that tab's NewsListData field, sets currentTab and refreshes the shared TabListAdapter. The
 * header click listeners restyle the tabs with selectTab, then either switch to cached data or
 * request it. TabListAdapter and TabItemClickListener read currentTab and the three data fields to
 * draw and open items.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.content.NewsListData;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.view.MyListView;

public class NewsTabFragment extends BaseHomeFragment {

	public NewsTabFragment() {
	}

	private String tag = "Fragment_syzx" + "    ";

	/****View布局****/
	private ListView listView;

	/****数据实体****/
	NewsListData todayTips;
	/**
	 * Each tab's data stays null until its first result without error. The header listeners use
	 * null to decide whether to request that tab.
	 */
	NewsListData researchReports;
	NewsListData videoSelections;

	/**
	 * Opened in onCreate on the private "lxzq" file. The adapter reads the "isRead" entry through
	 * prefs, and the item listener writes it through prefsEditor.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Created in onCreateView; onResult and the three header listeners call notifyDataSetChanged
	 * on it.
	 */
	BaseAdapter adapter;

	/*******************************************************************************************************************************
	 * 资讯： 0,今日提示　1,研究报告　2,视频精选
	 */
	int currentTab = 0;


	private TextView tabTodayTip;
	private TextView tabResearch;
	private TextView tabVideo;

	/**
	 * Only restyles the three headers: the chosen one gets its highlighted background and #c95bdd
	 * text, the others white text. Each position has its own pair of drawables. It changes neither
	 * currentTab nor the data, and ids outside 0..2 change nothing.
	 */
	final void selectTab(int tabId) {
		switch (tabId) {
		case 0:
			tabTodayTip.setBackgroundResource(R.drawable.eno_fw_djtx_title2);
			tabTodayTip.setTextColor(Color.parseColor("#c95bdd"));
			tabResearch.setBackgroundResource(R.drawable.eno_fw_djtx_title5);
			tabResearch.setTextColor(Color.WHITE);
			tabVideo.setBackgroundResource(R.drawable.eno_fw_djtx_title3);
			tabVideo.setTextColor(Color.WHITE);
			break;
		case 1:
			tabTodayTip.setBackgroundResource(R.drawable.eno_fw_djtx_title1);
			tabTodayTip.setTextColor(Color.WHITE);
			tabResearch.setBackgroundResource(R.drawable.eno_fw_djtx_title6);
			tabResearch.setTextColor(Color.parseColor("#c95bdd"));
			tabVideo.setBackgroundResource(R.drawable.eno_fw_djtx_title3);
			tabVideo.setTextColor(Color.WHITE);
			break;
		case 2:
			tabTodayTip.setBackgroundResource(R.drawable.eno_fw_djtx_title1);
			tabTodayTip.setTextColor(Color.WHITE);
			tabResearch.setBackgroundResource(R.drawable.eno_fw_djtx_title5);
			tabResearch.setTextColor(Color.WHITE);
			tabVideo.setBackgroundResource(R.drawable.eno_fw_djtx_title4);
			tabVideo.setTextColor(Color.parseColor("#c95bdd"));
			break;
		default:
			break;
		}
	}

	@Override
	public String buildRequest(int tab) {
		// The three tabs differ only in tc_sfuncno (24, 28, 26); any other tab gives an empty
		// string.
		StringBuffer str1 = new StringBuffer();
		switch (tab) {
		case 0: {
			str1.append("tc_mfuncno=1100&tc_sfuncno=24");
			str1.append("&khh=" + UserSession.getClientNo() + "&");
			break;
		}

		case 1: {
			str1.append("tc_mfuncno=1100&tc_sfuncno=28");
			str1.append("&khh=" + UserSession.getClientNo() + "&");

			break;
		}

		case 2: {
			str1.append("tc_mfuncno=1100&tc_sfuncno=26");
			str1.append("&khh=" + UserSession.getClientNo() + "&");

			break;
		}
		}
		return str1.toString();
	}

	@Override
	public void onResult(int tab, RecordSet[] rss) {

		// The first pass only logs the field metadata and every row. It walks the cursor to the
		// end, so the moveFirst below must reset it before the data is read.
		rss[0].moveFirst();
		System.out.println("row=" + rss[0].getRowCount());
		int col = rss[0].getColumnCount();
		String information = "";
		int i = 0;
		for (i = 0; i < col; i++)
			information += "  " + i + "_[" + rss[0].getField(i).name + "]" + "("
					+ rss[0].getField(i).type + ")" + rss[0].getField(i).size;
		Log.v("Field", information);

		for (i = 0; !rss[0].isEnd(); i++, rss[0].moveNext()) {
			information = "";
			for (int j = 0; j < col; j++)
				information += "   " + rss[0].getValue(j);
			for (int j = 0; j < col; j++) {
				Log.v("" + i + "___" + j, rss[0].getValue(j) + "\t");
			}
			Log.v("" + i + "___", information);
		}
		rss[0].moveFirst();
		// On error the message is only logged; the tab's previous data and currentTab stay as they
		// were.
		if (rss[0].isError()) {
			Log.i("error", rss[0].getErrorMessage());
		} else {

			switch (tab) {
			// 今日提示
			case 0: {
				
				// The link is read from the second record set, and the name and type from the
				// first row of the first. The whole first record set becomes the list data, so rss
				// needs at least two entries.
				String name = rss[1].getString("prd_link");
				String title = rss[0].getString("prd_name");
				
				int typeId = rss[0].getInt("type_id");

				todayTips = new NewsListData("今日提示",rss[0],name, title, typeId);

				// currentTab is switched here without calling selectTab; the header styling is
				// left to the click listeners.
				if (todayTips != null && todayTips.getRecordSet() != null) {
					currentTab = 0;
					adapter.notifyDataSetChanged();
				}
				break;
			}

			case 1: {
				String name = rss[1].getString("prd_link");
				String title = rss[0].getString("prd_name");
				int typeId = rss[0].getInt("type_id");

				researchReports = new NewsListData("研究报告",rss[0],name, title, typeId);

				if (researchReports != null && researchReports.getRecordSet() != null) {
					currentTab = 1;
					adapter.notifyDataSetChanged();
				}
				break;
			}

			case 2: {
				String name = rss[1].getString("prd_link");
				String title = rss[0].getString("prd_name");
				int typeId = rss[0].getInt("type_id");
				videoSelections = new NewsListData("视频精选",rss[0],name, title, typeId);

				if (videoSelections != null && videoSelections.getRecordSet() != null) {
					currentTab = 2;
					adapter.notifyDataSetChanged();
				}
				break;
			}
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the same "lxzq" file that NoticeFragment opens, so both lists share one "isRead"
		// entry.
		prefs = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 要显示一个tab的布局
		View v = inflater.inflate(R.layout.a_eno_fragment_sy_zx, container,
				false);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar01);
		// Tab 0 is requested each time the view is created, even when todayTips already holds
		// data.
		request(progressBar, 0, null, false);
		listView = (MyListView) v.findViewById(R.id.list_right_bottom);
		adapter = new TabListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TabItemClickListener(this));

		tabTodayTip = (TextView) v.findViewById(R.id.jrts_tv);
		tabResearch = (TextView) v.findViewById(R.id.yjbg_tv);
		tabVideo = (TextView) v.findViewById(R.id.spjx_tv);
		
		// Each header listener keeps this fragment as its owner and reaches its fields directly.
		tabTodayTip.setOnClickListener(new TodayTipClickListener(this));
		tabResearch.setOnClickListener(new ResearchClickListener(this));
		tabVideo.setOnClickListener(new VideoClickListener(this));

		return v;

	}

	@Override
	public void onPause() {

		super.onPause();


	}
	@Override
	 public void onResume() {
			super.onResume();

		}



}
