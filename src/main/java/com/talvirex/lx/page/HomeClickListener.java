/*
 * Click handler that returns to the home page activity; FLAG_ACTIVITY_CLEAR_TOP removes activities
 * stacked above an existing home instance, and the current activity is finished as well.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.view.View;

import com.talvirex.lx.page.pagehome.Activity_PageHome_main;

class HomeClickListener  implements View.OnClickListener {
	final BaseActivity activity;
	HomeClickListener(BaseActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, Activity_PageHome_main.class);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		activity.startActivity(intent);
		activity.finish();
	}

}
