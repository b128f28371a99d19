/*
 * Caches one FundListAdapter row's label TextView and icon ImageView and has no behaviour of its
 * own.
 */
package com.melnero.gpad.trade.fund;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final FundListAdapter owner;
    ItemViewHolder(FundListAdapter owner){
        this.owner=owner;
    }
	 TextView label;
	 ImageView icon;
}
