/*
 * Draws PriceAlertFragment.items, a list of DjtxBean, as rows showing name, rise target, fall
 * target and validity. Edit and delete buttons appear only while edit mode is on. The adapter
 * holds no data of its own: the count and each row are read from the fragment's list. Button taps
 * go to the fragment's single rowClickListener, which gets the row position from the button tag.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirex.lx.page.R;

class PriceAlertAdapter extends BaseAdapter {
	private Context context;
	final PriceAlertFragment fragment;
	/**
	 * Edit mode flag, flipped by PriceAlertModeClick; it decides whether the button row is shown.
	 */
	private boolean checked;

	public PriceAlertAdapter(PriceAlertFragment f, Context context) {
		this.fragment = f;
		this.context = context;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getCount() {
		return fragment.items.size();
	}

	/**
	 * The click handlers read fragment.items by position, so getItem and getItemId are not relied
	 * on here.
	 */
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
		DjtxBean bean = (DjtxBean) fragment.items.get(position);
		// A recycled view is reused; a row is inflated only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.a_eno_item_list_5, parent, false);
		}
		TextView item_list_TextView1 = (TextView) convertView
				.findViewById(R.id.item_list_TextView1);
		TextView item_list_TextView2 = (TextView) convertView
				.findViewById(R.id.item_list_TextView2);
		TextView item_list_TextView3 = (TextView) convertView
				.findViewById(R.id.item_list_TextView3);
		TextView item_list_TextView4 = (TextView) convertView
				.findViewById(R.id.item_list_TextView4);
		LinearLayout linear1 = (LinearLayout) convertView
				.findViewById(R.id.linear1);
		Button editorBtn = (Button) convertView.findViewById(R.id.editorBtn);
		Button deleteBtn = (Button) convertView.findViewById(R.id.deleteBtn);
		
		// Listener and tags are set on every bind, so a recycled row reports its current position
		// rather than the one it was built for.
		editorBtn.setOnClickListener(fragment.rowClickListener);
		deleteBtn.setOnClickListener(fragment.rowClickListener);
		editorBtn.setTag(position);
		deleteBtn.setTag(position);
		if (isChecked()) {
			linear1.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button area's space, so rows keep the same layout in both modes.
			linear1.setVisibility(View.INVISIBLE);
		}
		item_list_TextView1.setText(bean.getTag());
		// Summary holds the rise target and date holds the fall target, as PriceAlertFragment
		// fills them according to the direct field.
		item_list_TextView2.setText("价格上涨到达价：" + bean.getSummary());
		item_list_TextView3.setText("价格下跌到达价：" + bean.getDate());
		// A validity of 99999999 is shown as permanent; any other value is shown as the number.
		if (bean.getIndex() == 99999999) {
			item_list_TextView4.setText("有效期：" + "永久有效");
		} else {
			item_list_TextView4.setText("有效期：" + bean.getIndex());
		}
		return convertView;
	}

}
