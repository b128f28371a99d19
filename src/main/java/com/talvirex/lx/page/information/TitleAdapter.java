/*
 * Lists information type names from the TitleFragment's record set, moving its cursor to each row
 * before reading type_name. It shows no rows while data is null or empty.
 */
package com.talvirex.lx.page.information;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirex.lx.page.R;

class TitleAdapter extends BaseAdapter {
	final TitleFragment owner;

	TitleAdapter(TitleFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.data != null && !owner.data.isEmpty() ? owner.data.getRowCount() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.activity);
			view = inflater.inflate(R.layout.a_eno_item_list_3_left_arrow,
					arg2, false);
		}
		TextView textView = (TextView) view
				.findViewById(R.id.item_list_TextView);
		// This moves the shared cursor, so any later reader of owner.data must position it again,
		// as TitleItemClickListener does.
		owner.data.moveTo(arg0);
		textView.setText(owner.data.getString("type_name"));
		return view;
	}
}
