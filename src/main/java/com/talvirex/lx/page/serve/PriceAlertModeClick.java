/*
 * Switches the price alert list in and out of edit mode. The Boolean tag on editImage2 holds the
 * current mode, starting false; the adapter gets the opposite value and the icon and tag flip with
 * it.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

import com.talvirex.lx.page.R;

class PriceAlertModeClick implements View.OnClickListener {
	final PriceAlertFragment fragment;

	PriceAlertModeClick(PriceAlertFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		boolean checked = (Boolean) v.getTag();
		fragment.adapter.setChecked(!checked);
		fragment.adapter.notifyDataSetChanged();
		if (checked) {
			fragment.editImage2.setImageResource(R.drawable.eno_bianli);
			fragment.editImage2.setTag(false);
		} else {
			fragment.editImage2.setImageResource(R.drawable.eno_yes);
			fragment.editImage2.setTag(true);
		}
	}
}
