/*
 * Removes an account row from the dropdown when its delete icon is clicked. It closes the popup
 * once the list is empty; otherwise it resizes the popup to the user field's width.
 */
package com.talvirex.lx.page;

import android.view.View;
import android.view.ViewGroup;

class DeleteAccountClickListener implements View.OnClickListener
{
	final AccountListAdapter owner;

	DeleteAccountClickListener(AccountListAdapter adapter)
	{
		this.owner = adapter;
	}

	@Override
	public void onClick(View view)
	{
		// The tag is the row position set in getView. After the removal, later rows get fresh tags
		// only when notifyDataSetChanged rebinds them.
		int index = (Integer) view.getTag();
		owner.owner.accountList.remove(index);
		owner.owner.accountAdapter.notifyDataSetChanged();
		if (owner.owner.accountList.size() == 0)
		{
			owner.owner.accountPopup.dismiss();
		} else
		{
			owner.owner.accountPopup.update(owner.owner.userInput,
					owner.owner.userInput.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
