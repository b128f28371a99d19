/*
 * Tab handler for RegisterFragment. Either tab clears the inputs. Position 0 hides extraLayout and
 * tags the switcher false; position 1 shows it and tags it true, and OK later reads that tag as
 * isTradeUser.
 */
package com.talvirex.lx.page;

import android.view.View;

import com.talvirex.view.OnItemClickListener;

class RegisterTabListener implements OnItemClickListener {

	final RegisterFragment fragment;

	RegisterTabListener(RegisterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, int pos) {
		switch (pos) {
		case 0:
			fragment.clearInputs();
			fragment.extraLayout.setVisibility(View.GONE);
			fragment.tabSwitcher.setTag(false);
			break;
		case 1:
			fragment.clearInputs();
			fragment.extraLayout.setVisibility(View.VISIBLE);
			fragment.tabSwitcher.setTag(true);
			break;
		}
	}

}
