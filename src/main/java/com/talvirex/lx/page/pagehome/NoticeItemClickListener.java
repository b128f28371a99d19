/*
 * Handles a tap on a notice row. It reads news_id and type_id from the record at that position and
 * adds the id to the shared "isRead" list. It then opens Activity_show_dialog_group with the ids
 * and a detail request string.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.net.data.RecordSet;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeFragment owner;
	NoticeItemClickListener(NoticeFragment owner_fragmentGG) {
		owner = owner_fragmentGG;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String news_id = "";
		String type_id = "";
		RecordSet _rs = owner.notice.getRecordSet();
		// The row position is used directly as the record index, matching the adapter's one row
		// per record.
		_rs.moveTo(position);
		news_id = _rs.getString("news_id");
		type_id = _rs.getString("type_id");

		// 点击item时将已读的那条公告置为标示已读
		String isread = owner.prefs.getString("isRead", "");
		// The id is put in front with a trailing "|", e.g. "42" and an old "7|" give "42|7|". The
		// adapters look for "|id|" in "|" plus this value.
		owner.prefsEditor.putString("isRead", news_id + "|" + isread);
		owner.prefsEditor.commit();
		// The length checked is the old list's. Once that exceeds 200 characters the list is
		// reset to hold only the id just added.
		if (isread.length() > 200) {
			owner.prefsEditor.putString("isRead", news_id + "|");
			owner.prefsEditor.commit();
		}
		
		// 打开公告Activity
		Intent intent = new Intent();
		intent.setClass(owner.activity, Activity_show_dialog_group.class);

		Bundle data = new Bundle();
		data.putString("type_id", type_id);
		data.putString("news_id", news_id);
		data.putString("type_idParent", type_id);
		// The url is a request string for tc_sfuncno=3; type_id is also passed as type_idParent.
		data.putString("url", "tc_mfuncno=1100&tc_sfuncno=3&news_id=" + news_id
				+ "&type_id=" + type_id);
		intent.putExtras(data);
		intent.putExtra("ACTION", 0);
		owner.startActivity(intent);
	}

}
