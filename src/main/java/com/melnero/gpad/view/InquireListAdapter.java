/*
 * List adapter for search results, backed by parallel code and name lists filled from the
 * constructor arrays. When the screen type is 1, each row is a recycled check box whose state
 * lives in the checked array and is flipped through CheckBoxClickListener. Otherwise each row is a
 * new layout with the name on the left and the code on the right. The row count is the count given
 * to the constructor.
 */
package com.melnero.gpad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

import java.util.ArrayList;

/**
 * 类说明：检索列表的适配器。
 */
class InquireListAdapter extends BaseAdapter {
	/**
	 * codes and names hold the first count entries of the constructor arrays at matching indices;
	 * arrays shorter than count make the constructor throw.
	 */
	private ArrayList codes = new ArrayList();
	private ArrayList names = new ArrayList();

	private Context context;
	private LayoutInflater inflater;
	private int count;
	/**
	 * One flag per row, all false at first; getView reads it and CheckBoxClickListener flips it.
	 */
	boolean[] checked;

	final InquireListScreen screen;

	public InquireListAdapter(final InquireListScreen screen, Context context, final String[] codes, final String[] names, int count) {
		super();
		this.screen = screen;
		this.context = context;
		this.count = count;
		for (int i = 0; i < count; i++) {
			this.codes.add(codes[i]);
			this.names.add(names[i]);
		}

		checked = new boolean[count];
		inflater = LayoutInflater.from(screen);
	}

	/**
	 * @param name
	 *            名称
	 * @return 返回名称索引
	 */
	public int indexOfName(String name) {
		// Returns the first index whose name is a prefix of the given text, so a box label of name
		// plus code finds its row. A shorter name that begins a longer one wins if it comes first,
		// and a null argument throws.
		for (int i = 0; i < names.size(); i++) {
			if (name.startsWith((String) names.get(i))) {
				return i;
			}
		}
		return -1;
	}

	public String getCode(int index) {
		return (String) codes.get(index);
	}

	public String getName(int index) {
		return (String) names.get(index);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Both item and id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Type 1 reuses convertView and keeps its CheckBox in the tag. Each bind sets new text,
		// restores the state from checked because a recycled box still shows the old row's state,
		// and installs a fresh listener for the box.
		if (screen.type == 1) {
			CheckBox checkBox = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_stock_search_item, null);
				checkBox = (CheckBox) convertView.findViewById(R.id.idStockSearchItemRadioButton);
				convertView.setTag(checkBox);
			} else {
				checkBox = (CheckBox) convertView.getTag();
			}
			checkBox.setText(getName(position) + "    " + getCode(position));
			checkBox.setChecked(checked[position]);
			checkBox.setOnClickListener(new CheckBoxClickListener (this, checkBox));
		} else {
			// Other types ignore convertView and build a new row on every call.
			RelativeLayout item = new RelativeLayout(context);
			convertView = item;
			item.setPadding(10, 10, 10, 10);

			TextView textName = new TextView(context);
			textName.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Both labels take their text size from AppConfig.listItemHeight.
			textName.setTextSize(AppConfig.listItemHeight);

			TextView textCode = new TextView(context);
			RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			codeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			textCode.setTextSize(AppConfig.listItemHeight);

			textName.setText((CharSequence) names.get(position));
			textCode.setText((CharSequence) codes.get(position));

			// Rows whose code is either marker string are drawn grey: 0x90 in red, green and blue
			// with full alpha gives 0xFF909090. All other rows are yellow.
			if (((String) codes.get(position)).equals("错误代码")
					|| ((String) codes.get(position)).equals("重复代码")) {
				char color_s = 0x90;
				textName.setTextColor(0xff000000 | color_s << 16 | color_s << 8 | color_s);
				textCode.setTextColor(0xff000000 | color_s << 16 | color_s << 8 | color_s);
			} else {
				int color_n = Color.YELLOW;
				textName.setTextColor(color_n);
				textCode.setTextColor(color_n);
			}

			item.addView(textName);
			item.addView(textCode, codeParams);
		}
		return convertView;
	}
}
