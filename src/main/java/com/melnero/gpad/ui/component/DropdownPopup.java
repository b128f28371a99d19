/*
 * Shows a list of strings in a focusable PopupWindow anchored below a view. The constructor copies
 * the titles and sizes the ListView to the widest title. It then hands this object to the
 * TextListAdapter and ItemClickListener it creates. The item list, popup and select listener are
 * package-visible fields.
 */
package com.melnero.gpad.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.DrawUtil;

import java.util.ArrayList;

public class DropdownPopup {
	private BaseActivity activity;
	LayoutInflater inflater;
	private View contentView;
	private ListView listView;
	PopupWindow popup;
	ArrayList items;
	private TextListAdapter adapter;
	TabChangeListener selectListener;

	public DropdownPopup(BaseActivity activity, String[] titles) {
		this.items = new ArrayList();
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
		// A null array leaves the list empty, so maxWidth stays 0 and the list gets zero width.
		if (titles != null) {
			int i = 0;

			while (i < titles.length) {
				this.items.add(titles[i]);
				++i;
			}
		}
		
		contentView = inflater.inflate(R.layout.dropdown_popup, null);
		listView = (ListView) contentView.findViewById(R.id.list_view);
		// the list is as wide as its widest entry
		int maxWidth = 0;
		int index = 0;
		while (index < this.items.size()) {
			// Widths are measured at text size AppConfig.smallTextSize. The int cast truncates any
			// fraction.
			if (maxWidth < DrawUtil.getTextWidth(AppConfig.smallTextSize, (String) items.get(index))) {
				maxWidth = (int) DrawUtil.getTextWidth(AppConfig.smallTextSize, (String) items.get(index));
			}
			index++;
		}
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(maxWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(param);
		adapter = new TextListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		popup = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input while it is shown.
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setBackgroundDrawable(this.activity.getResources().getDrawable(
				R.drawable.popup_bg));
	}

	public void showBelow(View anchor) {
		// Zero offsets place the popup's top-left corner at the anchor's bottom-left corner.
		popup.showAsDropDown(anchor, 0, 0);
	}

	public void setSelectListener(TabChangeListener listener) {
		// Only stored here; this class itself never calls it.
		this.selectListener = listener;
	}
}
