/*
 * On a row click, marks the row as selected and passes its title, date and body to the fragment's
 * listener. On the unread tab it also sends request 1 (mark read); the reply moves dimmed items to
 * the read list. The position indexes allMessages directly.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClick implements AdapterView.OnItemClickListener {
	final MessageFragment fragment;

	MessageItemClick(MessageFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		fragment.adapter.setSelectedPosition(position);
		fragment.selectedPosition = position;
		Bundle b = new Bundle();
		ListItem item = (ListItem) fragment.allMessages.get(position);
		// 消息已下载，item的标题放到bundle里，传到下一个fragment
		String title = item.getTitle();
		String date = item.getDate();
		String data = item.getData();
		b.putString("title", title);
		b.putString("date", date);
		b.putString("data", data);
		if (fragment.listener != null) {
			fragment.listener.onResponse(view, position, b, null);
		}

		if (0 == fragment.tabSwitcher.getSelectedPosition()) {// 在‘未读消息’列表中，点击了列表项
			// serino must be set before the request, because buildReadRequest reads it when the
			// body is built.
			fragment.serino = item.getUrl();
			fragment.request(fragment.progressBar15, 1, fragment.request, false);
		}

		fragment.adapter.notifyDataSetChanged();
	}
}
