/*
 * Loads pages of news items for one content type and turns each record into a row map for the
 * paged list. onCreate reads type, type id, url and title from the arguments. onCreateView opens
 * the preferences for the read list, loads page 0 and installs NewsItemClickListener. Result type
 * 0 appends rows, and while the list holds at most 20 items it hands the first row to the
 * selection listener. Types 1 and 2 handle favorite add and remove results on the shared icon.
 */
package com.talvirex.lx.page.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.system.AppUtil;

import java.util.HashMap;

/**
 * Fragment Function：新闻列表
 */
public class NewsListFragment extends PagedListFragment {
	private String url;
	private String title;
	private int type = -1;
	private String query = "";
	private String typeId, newsId;
	private String fragmentTag = "Fragment_infor_common_left_news";
	/**
	 * Last page's data record set, passed to the listener with every selection. After the row loop
	 * its cursor is at the end.
	 */
	RecordSet selectedRecord;
	RequestCallback listener;
	/**
	 * Package-visible so NewsItemClickListener can read and rewrite the read list under the key
	 * isRead.
	 */
	SharedPreferences prefs5;
	SharedPreferences.Editor prefsEditor;

	public static NewsListFragment newInstance(Bundle args) {
		NewsListFragment fragment = new NewsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String buildRequest(int type) {
		String params = "";
		switch(type){
		case 0:
			// Requests a 20-row window starting at pageIndex; for example, pageIndex 20 gives
			// begin=20 and end=39.
			params = url + "&begin=" + pageIndex + "&end=" + (pageIndex + 19);
			break;
		case 1: 
			params = buildNewsParams(newsId, typeId);
			break;
		case 2:
			params = buildNewsInfoParams(newsId, typeId);
			break;
		default:
			params = url + "&begin=" + pageIndex + "&end=" + (pageIndex + 19);
		}
		return params;
	}
	
	@Override
	public void onResult(int type, RecordSet[] recordSets) {
		switch(type){
		case 0:
			// The base class gets the page result before any rows are read from record set 1.
			super.onResult(type, recordSets);
			AppUtil.updateEach(recordSets, "", true);
			String topText = "";
			String bottomText = "";
			String newsId = "";
			if (recordSets.length > 1) {
				selectedRecord = recordSets[1];
				while (!selectedRecord.isEnd()) {
					// Field names differ by content type. Types 2 and 5 use news_title and
					// recorddate; type 3 uses TITLE and UPLOADDATE with a fixed label; types 4 and
					// 6 use title and pubtime. For any other type, the previous row's texts are
					// reused.
					if (this.type == 2 || this.type == 5) {
						topText = selectedRecord.getString("news_title");
						String recordDate = selectedRecord.getString("recorddate");
						bottomText = selectedRecord.getString("media") + "  "
								+ recordDate.substring(0, Math.min(16, recordDate.length()));
					}  else if (this.type == 3) {
						topText = selectedRecord.getString("TITLE");
						bottomText = "示例机构" + "    "
								+ selectedRecord.getString("UPLOADDATE");
					} else if (this.type == 4 || this.type == 6) {
						topText = selectedRecord.getString("title");
						String pubTime = selectedRecord.getString("pubtime");
						bottomText = selectedRecord.getString("media") + "  "
								+ pubTime.substring(0, Math.min(16, pubTime.length()));
					}

					// The first column is used as the id for every content type.
					newsId = selectedRecord.getStringAt(0);
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("topText", topText);
					item.put("bottomText", bottomText);
					item.put("news_id", newsId);
					item.put("type_id", typeId);
					item.put("type_idParent", this.type + "");
					selectedRecord.moveNext();
					items.add(item);
				}
			}
			adapter.notifyDataSetChanged();
			// Auto-selection happens only while the list holds at most 20 items, which is the
			// first page. Later pages append rows without changing the open detail pane.
			if(items.size() <= 20){ //第一次加载是第一页，并且第一条数据被选中
				if(listener != null && items.size() > 0){
					HashMap<String, String> item = (HashMap<String, String>) items.get(0);
					Bundle args = new Bundle();
					args.putString("news_id", item.get("news_id"));
					args.putString("type_id", item.get("type_id"));
					args.putString("type_idParent", item.get("type_idParent"));
					listener.onResponse(null, 1, args, selectedRecord);
				}
			}
			break;
		case 1:
			Bundle args = new Bundle();
			// Here an add succeeds only on "1" in the second record set; a missing or empty second
			// set shows the failure dialog.
			if(recordSets.length > 1){
				if(!recordSets[1].isEmpty()){
					String returnResult2 = recordSets[1].getStringAt(0);
					if("1".equals(returnResult2)){
						editImage2.setTag(true);
						editImage2.setImageResource(R.drawable.eno_sc_yes);
						args.putString("msg", "收藏资讯成功！");
						activity.showDialog(0, args);
					}else{
						args.putString("msg", "收藏资讯失败！");
						activity.showDialog(1, args);
					}
				}else{
					args.putString("msg", "收藏资讯失败！");
					activity.showDialog(1, args);
				}
			}else{
				args.putString("msg", "收藏资讯失败！");
				activity.showDialog(1, args);
			}
			break;
		case 2:
			args = new Bundle();
			// Removal counts as done only when the first value is exactly "1"; the icon then
			// returns to the not-favorited state.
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

	public void setNewsSelectedListener(RequestCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			type = args.getInt("type");
			typeId = args.getString("type_id");
			url = args.getString("url");
			title = args.getString("title");
			Logger.log(fragmentTag + "   url=" + url + "  type_id==  " + typeId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The preferences and editor are opened before the click listener that uses them is
		// installed.
		prefs5 = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		prefsEditor = prefs5.edit();
		View view = super.onCreateView(inflater, container, savedInstanceState);
		titleView.setText(title);
	    loadPage(0);
	    listView.setOnItemClickListener(new NewsItemClickListener(this));
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
