/*
 * Binds a list of HashMap rows to a two-line row layout, putting each map's "topText" and
 * "bottomText" into the two text views. On each bind it reads the "isRead" string from the "lxzq"
 * preferences and greys out the title when the row's "news_id" appears in it. The row at index
 * selected gets a highlight background and an accent title color, which override the read color.
 */
package com.talvirex.lx.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DoubleTextListAdapter extends BaseAdapter {
	
	/**
	 * Starts at 0, so the first row is highlighted until setSelected changes it.
	 */
	private int selected;
	/**
	 * Each element must be a HashMap, since getView casts it without a check; setItems keeps the
	 * caller's list reference, so later changes to that list show on the next redraw.
	 */
	private ArrayList items;
	private SharedPreferences prefs; 
	private String logTag = "ListDoubleItemAdapter";
	private Context context = null;

	public DoubleTextListAdapter(Context context, ArrayList items) {
		this.context = context;
		setItems(items);
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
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
		View view = null;
        if (convertView!= null) {
        	view =convertView;
        }else {
        	view = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_2_textview, parent, false);
        }
        TextView topView = (TextView) view.findViewById(R.id.item_list_TextView1);
        TextView bottomView = (TextView) view.findViewById(R.id.item_list_TextView2);
        HashMap map = (HashMap) items.get(position);
        topView.setText((CharSequence)map.get("topText"));
        bottomView.setText((CharSequence) map.get("bottomText"));
        
        // Read again on every bind, so an item marked as read elsewhere turns grey the next time
        // its row is drawn.
        prefs = context.getSharedPreferences("lxzq",Context.MODE_PRIVATE);
        //是否有读过
        if(("|"+prefs.getString("isRead","")).indexOf("|"+(String) map.get("news_id")+"|")>-1){
        	// Both strings are wrapped in "|", so with isRead "12|34|" the search text "|12|34|"
        	// contains "|34|" and row 34 turns grey, while id 3 finds no "|3|" and stays black.
        	topView.setTextColor(context.getResources().getColor(R.color.gray));
        }else{
        	topView.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Runs after the read color, so the selected row always shows the accent color; the else
        // branch clears the background because row views are recycled.
        if (selected == position) {
        	view.setBackgroundResource(R.drawable.eno_item_selected);
        	topView.setTextColor(context.getResources().getColor(R.color.eno_text_lx));
        }else{
        	view.setBackgroundDrawable(null);
        }
		return view;
	}
}
