/*
 * Click handler that closes the given activity by calling finish on it, whatever view was clicked.
 */
package com.talvirex.lx.page;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;
	BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
