/*
 * Switches the trade menu tabs. Each of the first four buttons restyles the tabs, opens its page
 * and records it in selectedIndex: button one stores 4, two stores 0, three stores 1 and four
 * stores 2.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.R;

class MenuTabClickListener implements View.OnClickListener
{
	final TradeMainMenuFrame owner;

	MenuTabClickListener(TradeMainMenuFrame activity)
	{
		this.owner = activity;
	}

	public void onClick(View v)
	{
		if (v == this.owner.tabButtonOne)
		{
			this.owner.selectCashTab();
			this.owner.showCapitalStock();
			this.owner.selectedIndex = 4;
		}
		else if (v == this.owner.tabButtonTwo)
		{
			this.owner.highlightTabTwo();
			// Tab two also sets tab four's background explicitly after highlighting itself.
			this.owner.tabButtonFour.setBackgroundResource(R.drawable.drawable32);
			this.owner.showBuySellPage(0, null);
			this.owner.selectedIndex = 0;
		}
		else if (v == this.owner.tabButtonThree)
		{
			this.owner.highlightTabThree();
			this.owner.showBuySellPage(1, null);
			this.owner.selectedIndex = 1;
		}
		else if (v == this.owner.tabButtonFour)
		{
			this.owner.resetTabBackgrounds();
			this.owner.showCancelOrder();
			this.owner.selectedIndex = 2;
		}
		else if (v == this.owner.tabButtonFive)
		{
			// Tab five only refreshes the current page and leaves selectedIndex as it was.
			this.owner.currentPage2.refresh();
		}
		// Runs for every click, including views that match no tab, so the menu is updated from
		// whatever selectedIndex holds.
		this.owner.updateSelectedMenu();
	}
}
