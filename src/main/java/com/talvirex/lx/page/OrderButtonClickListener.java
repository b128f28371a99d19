/*
 * Row button click handler that reads the row position stored in the button's tag and forwards it
 * to the adapter's itemClickListener, doing nothing when none is set.
 */
package com.talvirex.lx.page;

import android.view.View;

//订单的点击事件	
class OrderButtonClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	OrderButtonClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = (Integer) (v.getTag());
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemButtonClick(position);
		}
	}


}
