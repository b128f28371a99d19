/*
 * Header handler for Activity_show_dialog_group: the left and the right header images both close
 * the activity, and other ids are ignored.
 */
package com.talvirex.lx.page;

import android.view.View;

class HeaderClickListener implements View.OnClickListener
{
	final Activity_show_dialog_group owner;
	HeaderClickListener(Activity_show_dialog_group owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
		case R.id.imageLeftView:
			owner.finish();
			break;
		case R.id.imageRightView:
			owner.finish();
			break;
		}
	}
}
