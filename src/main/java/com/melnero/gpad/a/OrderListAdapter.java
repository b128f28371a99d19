/*
 * Supplies order rows to an Android list. Each ItemEntry is shown with a title made from its note
 * and unit, a subtitle of its formatted value followed by its code, and an action button. Rows are
 * recycled through an OrderViewHolder kept in the view's tag. Each bind attaches a fresh
 * OrderClickListener, which reports the row's entry to the ItemSelectionListener given to
 * setListener.
 */
package com.melnero.gpad.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.ItemEntry;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Stays null until setListener is called, and clicks are ignored while it is null.
	 */
	ItemSelectionListener listener = null;

	List items;

	public OrderListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public void setListener(ItemSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Only swaps the reference and does not itself notify observers, so the list refreshes only
	 * when the caller triggers it.
	 */
	public void setItems(List items) {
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
		// The position doubles as the id, so ids follow the index rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.orderListItem, null);
			holder = new OrderViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.orderTitle);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.orderSubtitle);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.orderAction);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the findViewById lookups
			// are skipped.
			holder = (OrderViewHolder) convertView.getTag();
		}

		ItemEntry entry = (ItemEntry) items.get(position);

		// Example: note "Buy" and unit "100" display as "Buy---100".
		holder.titleView.setText(entry.note + "---" + entry.unit);


		holder.subtitleView.setText(TradeSession
				.formatValue(entry.value)
				+ entry.code);

		// Binding replaces the listener from the row's previous position, so the button reports
		// the position now shown.
		holder.actionButton.setOnClickListener(new OrderClickListener(this,
				position));

		return convertView;
	}
}
