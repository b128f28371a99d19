/*
 * Holds the views of one MenuAdapter row; MenuAdapter stores it as the row view's tag and reuses
 * it when that view is recycled.
 */
package com.melnero.gpad.ui.component;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	ImageView iconView;
	RelativeLayout rowLayout;
	TextView subtitleView;
	TextView titleView;
	TextView priceView;
	final MenuAdapter owner;

	ItemViewHolder(MenuAdapter paramMenuAdapter) {
		this.owner = paramMenuAdapter;
	}
}
