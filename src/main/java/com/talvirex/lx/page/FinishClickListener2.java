package com.talvirex.lx.page;

import android.view.View;

/**
 * Click handler that only closes the owning activity.
 */
class FinishClickListener2 implements View.OnClickListener {
	final BaseActivity activity;
	FinishClickListener2(BaseActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
