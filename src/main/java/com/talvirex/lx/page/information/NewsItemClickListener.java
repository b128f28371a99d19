/*
 * Handles a tap on a news row. It marks the row as selected in the adapter. If a selection
 * listener is set, it passes the row's news, type and parent type ids to it, then records the news
 * id at the front of a "|"-separated read list kept in preferences.
 */
package com.talvirex.lx.page.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListFragment listFragment;

	NewsItemClickListener(NewsListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listFragment.adapter.setSelected(position);
		listFragment.adapter.notifyDataSetChanged();
		if (listFragment.listener != null) {
			HashMap<String, String> item = (HashMap<String, String>) listFragment.items.get(position);
			Bundle args = new Bundle();
			args.putString("news_id", item.get("news_id"));
			args.putString("type_id", item.get("type_id"));
			args.putString("type_idParent", item.get("type_idParent"));
			listFragment.listener.onResponse(parent, position, args, listFragment.selectedRecord);
			String isRead = listFragment.prefs5.getString("isRead", "");
			listFragment.prefsEditor.putString("isRead", item.get("news_id") + "|" + isRead);
			listFragment.prefsEditor.commit();
			// The length check uses the list as it was before this id was added. Once that exceeds
			// 200 characters, the list is replaced by just the current id: a 201-character list
			// becomes "<id>|".
			if (isRead.length() > 200) {
				listFragment.prefsEditor.putString("isRead", item.get("news_id") + "|");
				listFragment.prefsEditor.commit();
			}
		}
	}
}
