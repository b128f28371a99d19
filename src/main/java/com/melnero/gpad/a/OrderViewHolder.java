/*
 * Caches an order row's three child views so recycled rows skip repeated lookups.
 */
package com.melnero.gpad.a;

import android.widget.Button;
import android.widget.TextView;

class OrderViewHolder {
	OrderListAdapter owner;

	TextView titleView;

	TextView subtitleView;

	Button actionButton;

	OrderViewHolder(OrderListAdapter owner) {
		this.owner = owner;
	}
}
