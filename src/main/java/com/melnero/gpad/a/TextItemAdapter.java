/*
 * Shows a list as single-line text rows, where a SortableItem displays its code and any other
 * element is cast to String. A row view is reused when the list offers one, but its text view is
 * looked up again on every bind.
 */
package com.melnero.gpad.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.SortableItem;

import java.util.List;

public class TextItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;

	public TextItemAdapter(Context context, List items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to the element.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered.
			convertView = inflater.inflate(R.layout.textListItem, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.itemText);

		Object obj = getItem(position);


		if (obj instanceof SortableItem) {
			item.setText(((SortableItem) obj).getCode());
		} else {
			// An element that is neither a SortableItem nor a String makes this cast throw
			// ClassCastException.
			item.setText((String) obj);
		}
		
		return convertView;
	}

}
