/*
 * Adapter for a SortOptionPopup that shows an array of strings, one per row, reusing row views
 * through CellHolder tags. setItems swaps in a new array and refreshes the list.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

class StringListAdapter extends BaseAdapter {
	final SortOptionPopup owner;
	protected Context context;
	protected String[] items;
	protected LayoutInflater inflater;

	public StringListAdapter(SortOptionPopup paramSortOptionPopup, Context paramContext,
			String[] paramArrayOfString) {
		super();
		this.owner = paramSortOptionPopup;
		this.items = paramArrayOfString;
		this.context = paramContext;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Stores the given array itself and tells the list to redraw.
	 */
	public void setItems(String[] items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array gives a count of 0, so the list shows no rows.
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end of the array throws.
		return items != null ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup vg) {
		CellHolder holder;
		View view;
		if (contentView == null) {
			view = inflater.inflate(R.layout.stringListItem, null);
			holder = new CellHolder(this);
			holder.cellView = (TextView) view.findViewById(R.id.cellText);
			view.setTag(holder);
		} else {
			view = contentView;
			holder = (CellHolder) view.getTag();
		}
		// No null check is needed here, since a null array gives a count of 0 and getView is then
		// not called.
		holder.cellView.setText(items[position]);
		return view;
	}

}
