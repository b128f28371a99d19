package com.talvirex.lx.page;

import android.app.Activity;
import android.view.View;

/**
 * The launcher's loading indicator (progressBar01 of a_eno_activity_login_info): hidden once the
 * engine is up, shown again when the wait starts over.
 */
class LoadingView {

	private View view;

	void reset() {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	void dismiss(Activity activity) {
		view = activity.findViewById(R.id.progressBar01);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
