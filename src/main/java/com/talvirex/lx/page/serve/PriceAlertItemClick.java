/*
 * Handles a click in a LeftMenuFragment list. It marks the clicked row, then maps its position
 * among the records whose partenid equals the fragment's prdId to an absolute row index in
 * records[0]. That index and the row's prd_name are put into the fragment's own argument bundle
 * and passed to itemListener.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PriceAlertItemClick implements AdapterView.OnItemClickListener {
	final LeftMenuFragment fragment;

	PriceAlertItemClick(LeftMenuFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		fragment.adapter.setSelected(position);
		fragment.adapter.notifyDataSetChanged();
		// This is the fragment's argument bundle itself, so the "index" and "title" written here
		// remain in it.
		Bundle b = fragment.getArguments();
		fragment.records[0].moveFirst();
		// 在全部记录中的行号
		int trueIndex = 0;
		int remaining = position;
		String name = "";
		while (!fragment.records[0].isEof()) {
			if (fragment.prdId
					.equals(fragment.records[0].getString("partenid"))) {
				if (remaining == 0) {
					name = fragment.records[0].getString("prd_name");
					break;
				}
				remaining--;
			}
			trueIndex++;
			fragment.records[0].next();
		}
		b.putInt("index", trueIndex);
		b.putString("title", name);
		if (fragment.itemListener != null) {
			fragment.itemListener.onResponse(view, position, b,
					fragment.records[0]);
		}
	}
}
