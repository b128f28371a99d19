/*
 * Opens the tapped item of whichever tab NewsTabFragment currently shows. Tab 0 marks the id read
 * and opens Activity_show_dialog_group, like a notice. Tabs 1 and 2 derive a page type and url
 * from the tab's link and open Activity_show_news_group. Any other currentTab value does nothing.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.information.Activity_show_news_group;
import com.talvirex.net.data.RecordSet;

class TabItemClickListener implements AdapterView.OnItemClickListener {

	final NewsTabFragment owner;
	TabItemClickListener(NewsTabFragment owner_fragmentSyzx) {
		owner = owner_fragmentSyzx;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// currentTab selects which data set the position indexes; it is the tab the adapter last
		// drew.
		switch (owner.currentTab) {
		case 0: {
			String news_id = "";
			String type_id = "";
			RecordSet _rs = owner.todayTips.getRecordSet();
			_rs.moveTo(position);
			news_id = _rs.getString("news_id");
			type_id = _rs.getString("type_id");

			// Same read-list handling as NoticeItemClickListener: the id is prepended, and the
			// list is reset to this id once the previous value passed 200 characters.
			String isread = owner.prefs.getString("isRead", "");
			// The id goes in front of the old list. The existing check resets the list to just
			// this id when the old value was longer than 200 characters.
			owner.prefsEditor.putString("isRead", news_id + "|" +isread);
			owner.prefsEditor.commit();
			if (isread.length() > 200) {
				owner.prefsEditor.putString("isRead", news_id + "|");
				owner.prefsEditor.commit();
			}

			Intent intent = new Intent();
			intent.setClass(owner.activity,
					Activity_show_dialog_group.class);
			Bundle data = new Bundle();
			data.putString("type_id", type_id);
			data.putString("news_id", news_id);
			data.putString("type_idParent", type_id);
		
			data.putString("url",
					"tc_mfuncno=1100&tc_sfuncno=3&news_id=" + news_id
							+ "&type_id=" + type_id);
			intent.putExtras(data);
			intent.putExtra("ACTION", 0);
			owner.startActivity(intent);
			break;
		}

		case 1: {
			// Moving the cursor selects the row whose prd_name and type_id are read below; the
			// link itself is the same for every row of this tab.
			RecordSet _rs1 = owner.researchReports.getRecordSet();
			_rs1.moveTo(position);
			// For research and video, the link comes from the tab data, not the row. For example,
			// "video?x=1" gives type 3 and url "x=1"; without "?", url is "".
			String title = owner.researchReports.getLink();
			int typeId = _rs1.getInt("type_id");
			
			String[] array = title.split("\\?");
			int type = 0;
			Bundle data = new Bundle();
			// title is reused: it first held the link and now holds the row's prd_name.
			title = _rs1.getText("prd_name");
			String temp = array.length > 1 ? array[1] : "";

			data.putString("title", title);
			data.putString("type_id", typeId + "");
			// The part before "?" picks the type: "news" gives 2, "video" 3, "yp" 4, and anything
			// else falls back to 2.
			if ("news".equals(array[0])) {
				type = 2;
			} else if ("video".equals(array[0])) {
				type = 3;
			} else if ("yp".equals(array[0])) {
				type = 4;
			} else {
				type = 2;
			}

			data.putInt("type", type);
			data.putString("url", temp);
			Intent intentNews = new Intent();
			// With FLAG_ACTIVITY_SINGLE_TOP, an Activity_show_news_group already on top of the
			// task receives the intent instead of a new copy being started.
			intentNews.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentNews.putExtras(data);
			intentNews
					.setClass(owner.activity, Activity_show_news_group.class);

			owner.startActivity(intentNews);
			break;
		}

		case 2: {
			// Same steps as the research tab, using videoSelections as the source.
			RecordSet _rs2 = owner.videoSelections.getRecordSet();
			_rs2.moveTo(position);
			String title = owner.videoSelections.getLink();
			int typeId = _rs2.getInt("type_id");

			String[] array = title.split("\\?");
			int type = 0;
			Bundle data = new Bundle();
			title = _rs2.getText("prd_name");
			String temp = array.length > 1 ? array[1] : "";
			data.putString("title", title);
			data.putString("type_id", typeId + "");
			if ("news".equals(array[0])) {
				type = 2;
			} else if ("video".equals(array[0])) {
				type = 3;
			} else if ("yp".equals(array[0])) {
				type = 4;
			} else {
				type = 2;
			}

			data.putInt("type", type);
			data.putString("url", temp);
			Intent intentVideo = new Intent();

			intentVideo.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentVideo.putExtras(data);
			intentVideo.setClass(owner.activity,
					Activity_show_news_group.class);

			owner.startActivity(intentVideo);
			break;
		}
		}

	}

}
