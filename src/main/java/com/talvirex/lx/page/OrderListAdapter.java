/*
 * List adapter that shows order rows from a list of maps. Each row has two texts and a button
 * whose label depends on the row's flags entry. Clicks on that button go through
 * OrderButtonClickListener, which reads the row position from the button tag, to the listener set
 * with setItemClickListener.
 */
package com.talvirex.lx.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter {
	ItemButtonListener itemClickListener;
	/**
	 * Must not be null. Each element must be a HashMap holding topText, bottomText and a Boolean
	 * flags entry, because getCount and getView read it directly.
	 */
	private ArrayList items;
	private Context context;
	private String logTag = "ListThirdItemAdapter";

	public OrderListAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		setItems(items);
	}

	public void setItemClickListener(ItemButtonListener l) {
		itemClickListener = l;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every text, color, tag and listener below is set
		// again on each call.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_3_textview, parent, false);
		TextView tv1, tv2;

		tv1 = (TextView) convertView.findViewById(R.id.item_list_TextView1);
		tv2 = (TextView) convertView.findViewById(R.id.item_list_TextView2);

		Button btn = (Button) convertView.findViewById(R.id.item_list_btn);
		// The tag is rewritten on every bind so that a recycled button reports the position it now
		// shows.
		btn.setTag(position);
		HashMap map = (HashMap) items.get(position);

		// A missing key shows as the text null, because the value is concatenated with an empty
		// string.
		tv1.setText(map.get("topText") + "");
		tv2.setText(map.get("bottomText") + "");
		tv1.setTextColor(context.getResources().getColor(R.color.black));

		// If flags is true the button gets white text and the cancel-order label; if false, black
		// text and the order-details label. A missing flags entry throws when it is unboxed.
		boolean fg = (Boolean) map.get("flags");
		if(fg){
			btn.setTextColor(context.getResources().getColor(R.color.white_color));
			btn.setText("取消订购");
		}else{
			btn.setTextColor(context.getResources().getColor(R.color.black_color));
			btn.setText("订购详情");
		}
		
		btn.setOnClickListener(new OrderButtonClickListener(this));
		return convertView;
	}

	
	
}
