/*
 * Click handler that opens the search screen from any BaseActivity without finishing the current
 * one, so Back returns to it.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final BaseActivity activity;
	SearchClickListener(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(activity.context, Activity_gg_serach.class);
        activity.startActivity(intent);
	}
	
}
