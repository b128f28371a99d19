/*
 * Goes to the home page: it resets all six images of the shared panel, starts
 * Activity_PageHome_main with CLEAR_TOP, and then finishes stacked screens with id 4001.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.view.View;

import com.melnero.gpad.ActivityStack;
import com.talvirex.lx.page.pagehome.Activity_PageHome_main;

class GoHomeClickListener implements View.OnClickListener
{
	final Activity_login_check owner;
	GoHomeClickListener(Activity_login_check owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		// sharedDialog must already be set when this runs.
		owner.sharedDialog.updateImages(false, false, false, false, false, false);
		Intent intent = new Intent();
		intent.setClass(view.getContext(), Activity_PageHome_main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(intent);
		ActivityStack.finishByScreenId(4001);
	}
}
