package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.ui.component.ClickHandler;
import com.talvirex.lx.page.information.Activity_Information_main;
import com.talvirex.lx.page.serve.Activity_Serve_main;
import com.talvirex.lx.page.seting.Activity_seting_main;

/**
 * Handles the navigation buttons of Activity_AccessDzhPage. The first four buttons start their
 * target page with FLAG_ACTIVITY_CLEAR_TOP and then finish the current page. The fifth and sixth
 * buttons do nothing.
 */
class ServeNavClickListener implements ClickHandler {

	final Activity_AccessDzhPage activity;

	ServeNavClickListener(Activity_AccessDzhPage activity_AccessDzhPage) {
		activity = activity_AccessDzhPage;
	}

	@Override
	public void onSixthClick(View paramView) {
		
	}

	@Override
	public void onFifthClick(View paramView) {		
	}

	/**
	 * The fourth button opens the settings page.
	 */
	@Override
	public void onFourthClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent.setClass(activity.context, Activity_seting_main.class);
		activity.startActivity(localIntent);
		activity.finish();
	}

	@Override
	public void onFirstClick(View paramView) {
		Intent localIntent1 = new Intent();
		localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent1.setClass(activity.context, Activity_Serve_main.class);
		Bundle args = new Bundle();
		args.putInt("index", 0-2);
		localIntent1.putExtras(args);
		activity.startActivity(localIntent1);
		activity.finish();
	}

	@Override
	public void onSecondClick(View paramView) {
		Intent localIntent1 = new Intent();
		localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent1.setClass(activity.context, Activity_Information_main.class);
		activity.startActivity(localIntent1);
		activity.finish();
	}

	@Override
	public void onThirdClick(View paramView) {
		Intent localIntent1 = new Intent();
		localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		localIntent1.setClass(activity.context, Activity_Serve_main.class);
		activity.startActivity(localIntent1);
		activity.finish();
	}

}
