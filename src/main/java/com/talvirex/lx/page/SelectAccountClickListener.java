/*
 * Handles a click on an account row's text. The tag's position picks the Item from accountList,
 * fillAccount loads it into the screen, and the popup closes.
 */
package com.talvirex.lx.page;

import android.view.View;

import com.talvirex.system.Item;

class SelectAccountClickListener implements View.OnClickListener
{
	final AccountListAdapter owner;

	SelectAccountClickListener(AccountListAdapter adapter)
	{
		this.owner = adapter;
	}

	@Override
	public void onClick(View view)
	{
		int index = (Integer) view.getTag();
		Item account = (Item) owner.owner.accountList.get(index);
		owner.owner.fillAccount(account);
		owner.owner.accountPopup.dismiss();
	}
}
