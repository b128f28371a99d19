/*
 * On a row tap, passes the alert's name from its tag field as "codeName" to the fragment's
 * listener, with a null view and position 0.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PriceAlertSelectClick implements AdapterView.OnItemClickListener {
	final PriceAlertFragment fragment;

	PriceAlertSelectClick(PriceAlertFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// 点击item,刷新行情
		DjtxBean djtx = (DjtxBean) fragment.items.get(position);
		Bundle b = new Bundle();
		String codeName = djtx.getTag();
		b.putString("codeName", codeName);
		if (fragment.listener != null) {
			fragment.listener.onResponse(null, 0, b, null);
		}
	}
}
