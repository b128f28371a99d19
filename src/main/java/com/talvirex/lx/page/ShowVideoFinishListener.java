/*
 * Click handler that finishes the Activity_show_video it was built with, whichever view it is
 * attached to.
 */
package com.talvirex.lx.page;

import android.view.View;

class ShowVideoFinishListener implements View.OnClickListener {

	final Activity_show_video activity;
	
	ShowVideoFinishListener(Activity_show_video activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
