/*
 * Click listener for one web tab of a FundLinePanel, fixed to that tab's index, which moves the
 * selected-tab image to this tab and reloads the page.
 */
package com.melnero.gpad.ui.component;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class FundWebTabClickListener implements android.view.View.OnClickListener {

	final FundLinePanel owner;
	final int index;
	
	FundWebTabClickListener(FundLinePanel owner, int i) {
		this.owner = owner;
		this.index = i;
	}
	
	@Override
	public void onClick(View v) {
		owner.webTabIndex = index;
		// A click on the tab that is already lastTab still writes webTabIndex, but it changes no
		// image and loads nothing.
		if (owner.lastTab != owner.webTabIndex) {
			owner.webTabs[owner.lastTab].setImageResource(R.drawable.webTabNormal);
			owner.webTabs[owner.webTabIndex].setImageResource(R.drawable.webTabSelected);
			owner.lastTab = owner.webTabIndex;
			owner.loadUrl();
		}
	}
}
