/*
 * Service page activity. It places a ServiceGridFragment in the left pane, wired to a
 * TabSwitchListener that swaps the right pane. It keeps the current right fragment and a shared
 * argument bundle for that listener. An "index" extra of -2 hides the left pane and changes which
 * menu image is marked on resume.
 */
package com.talvirex.lx.page.serve;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.NoticeMenuActivity;
import com.talvirex.lx.page.R;

public class Activity_Serve_main extends NoticeMenuActivity {
	Fragment currentFragment;
	Bundle fragmentArgs = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_eno_activity_service_page);
		super.onCreate(savedInstanceState);
		Logger.log("  Activity_Serve_main    " + getIntent().getExtras());
		Fragment f = ServiceGridFragment.newInstance(getIntent().getExtras());
		fragmentTransaction = fragmentManager.beginTransaction();
		((ServiceGridFragment) f).setListener(new TabSwitchListener(this));
		fragmentTransaction.replace(R.id.fragment_fw_left_id, f);
		fragmentTransaction.commit();

		bindViews();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int param = getIntent().getExtras().getInt("index");
			if (-2 == param) {
				findViewById(R.id.fragment_fw_left_id).setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		if (extras != null && -2 == extras.getInt("index")) {
			// The six flags select which menu image is marked. Index -2 marks the first; any other
			// value, or no extras, marks the second.
			sharedDialog.updateImages(true, false, false, false, false, false);
		} else {
			sharedDialog.updateImages(false, true, false, false, false, false);
		}

	}
}
