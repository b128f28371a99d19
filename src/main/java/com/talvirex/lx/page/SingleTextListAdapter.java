/*
 * Binds a string array to a one-line row layout and highlights the row at index selected. A
 * negative selected highlights no row and shows a right arrow on each bound row.
 */
package com.talvirex.lx.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SingleTextListAdapter extends BaseAdapter {
	
	/**
	 * Defaults to 0, so the first row starts out highlighted.
	 */
	private int selected;
	private String[] items;
	private String logTag = "ListSingleItemAdapter  ";
	private Context context = null;

	public SingleTextListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getCount() {
		// A null array yields an empty list instead of a NullPointerException.
		return items==null? 0 :items.length;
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
		View view = null;
        if (convertView != null) {
        	view = convertView;
        }else {
        	view = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_1_single, parent, false);
        }
        ImageView  rightView = (ImageView) view.findViewById(R.id.item_list_rightView);
        TextView t = (TextView) view.findViewById(R.id.item_list_TextView);
        t.setText(items[position]);
        // Reset to black on every bind because a recycled view may still carry the accent color
        // from a previously selected row.
        t.setTextColor(context.getResources().getColor(R.color.black));
        if (selected == position) {
        	view.setBackgroundResource(R.drawable.eno_item_selected);
        	t.setTextColor(context.getResources().getColor(R.color.eno_text_lx));
        }else{
        	view.setBackgroundDrawable(null);
        }
        // When selected is negative, no position matches above, and each row gets the arrow,
        // centered without scaling.
        if(selected<0){
        	rightView.setVisibility(View.VISIBLE);
        	rightView.setImageResource(R.drawable.eno_arrow_right);
        	rightView.setScaleType(ImageView.ScaleType.CENTER);
        }
		return view;
	}
}
