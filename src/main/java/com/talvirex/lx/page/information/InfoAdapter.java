/*
 * Renders the InfoListFragment's products list, reusing a row view when the list passes one back.
 * Each row shows prd_name and an ordered or unordered icon chosen by isOrder. The icon is tagged
 * with its row position and sends clicks to an OrderClickListener.
 */
package com.talvirex.lx.page.information;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.lx.page.R;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
class InfoAdapter extends BaseAdapter {

	final InfoListFragment owner;

	InfoAdapter(InfoListFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.products.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.activity);
			view = inflater.inflate(R.layout.a_eno_item_list_3_infor_xx, arg2,
					false);
		}
		HashMap<String, Object> map = (HashMap<String, Object>) owner.products.get(arg0);
		String productName = (String) map.get("prd_name");
		// The unboxing needs isOrder in every map; InfoListFragment.onResult puts it in each row
		// it builds.
		boolean isOrder = (Boolean) map.get("isOrder");
		TextView textView = (TextView) view
				.findViewById(R.id.item_list_TextView);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.item_list_topView);
		// OrderClickListener finds its product through this position tag. It is set again on each
		// bind, so a recycled row points at its new position.
		imageView.setTag(arg0);
		if (isOrder) {
			imageView.setImageResource(R.drawable.eno_zixun_yd);
		} else {
			imageView.setImageResource(R.drawable.eno_zixun_wd);
		}
		textView.setText(productName);
		imageView.setOnClickListener(new OrderClickListener(this));
		return view;
	}
}
