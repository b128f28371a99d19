/*
 * Item-click listener for the information list; its handler takes no action for any row.
 */
package com.talvirex.lx.page.information;

import android.view.View;
import android.widget.AdapterView;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
	final InfoListFragment owner;

	InfoItemClickListener(InfoListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击列表项不做处理，订阅通过右侧图标完成
	}
}
