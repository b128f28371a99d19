/*
 * List adapter that shows the items list of a DropdownPopup as text rows, with each row's id equal
 * to its position. getView reuses a recycled row only when it carries a ViewHolder tag; otherwise
 * it inflates a new row and tags it.
 */
package com.melnero.gpad.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

class TextListAdapter extends BaseAdapter {

	final DropdownPopup owner;
	
	public TextListAdapter(DropdownPopup p) {
		this.owner = p;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null) {
			if (convertView != null) {
				if (convertView.getTag() != null)
					vh = (ViewHolder) convertView.getTag();
				else
					vh = null;
			} else {
				vh = null;
			}
		} else {
			vh = null;
		}
		if (vh == null) {
			vh = new ViewHolder(this);
			convertView = owner.inflater.inflate(R.layout.textListItem, null);
			vh.textView = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setTag(vh);
		}
		// Each item must be a CharSequence, or this cast throws ClassCastException.
		vh.textView.setText((CharSequence) owner.items.get(position));
		convertView.setTag(vh);
		return convertView;
	}
}
