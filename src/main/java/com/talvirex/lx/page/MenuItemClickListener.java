/*
 * Routes taps on the bottom menu panel to other screens. Each of the first four handlers sets a
 * target class on the activity's shared launchIntent, starts it and finishes the current activity;
 * the fifth and sixth do nothing. Because launchIntent is one reused object, extras added in one
 * handler remain on it for any later launch through the same object.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.ui.component.ClickHandler;
import com.talvirex.lx.page.information.Activity_Information_main;
import com.talvirex.lx.page.serve.Activity_Serve_main;
import com.talvirex.lx.page.seting.Activity_seting_main;

/*********************** MenuItem的监听器 **************************/
class MenuItemClickListener implements ClickHandler {
	final NoticeMenuActivity activity;
	
	MenuItemClickListener(NoticeMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstClick(View v) {
		((NoticeMenuActivity)activity).launchIntent.setClass(activity.context, Activity_Serve_main.class);
		Bundle bundle = new Bundle();
		// index -2 is sent to Activity_Serve_main only on this path; onThirdClick opens the same
		// screen without adding it.
		bundle.putInt("index", -2);
		((NoticeMenuActivity)activity).launchIntent.putExtras(bundle);
		activity.startActivity(((NoticeMenuActivity)activity).launchIntent);
		activity.finish();
	}

	@Override
	public void onSecondClick(View v) {
		((NoticeMenuActivity)activity).launchIntent.setClass(activity.context, Activity_Information_main.class);
		activity.startActivity(((NoticeMenuActivity)activity).launchIntent);
		activity.finish();

	}

	@Override
	public void onThirdClick(View v) {
		((NoticeMenuActivity)activity).launchIntent.setClass(activity.context, Activity_Serve_main.class);
		activity.startActivity(((NoticeMenuActivity)activity).launchIntent);
		activity.finish();
	}

	@Override
	public void onFourthClick(View v) {
		((NoticeMenuActivity)activity).launchIntent.setClass(activity.context, Activity_seting_main.class);
		activity.startActivity(((NoticeMenuActivity)activity).launchIntent);
		activity.finish();
	}

	

	@Override
	public void onFifthClick(View v) {

	}


	@Override
	public void onSixthClick(View v) {
	}

}
