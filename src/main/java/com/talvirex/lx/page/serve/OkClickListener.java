/*
 * OK button of the order screen. When the trial flag is "1", it finishes the activity with
 * isfinish true. Otherwise it compares the selected tab's points with myPoints, then shows the
 * shortfall dialog or sends request 0.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener {

	final CpcsOrderFragment owner;

	OkClickListener(CpcsOrderFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		boolean flag = true;
		if ("1".equals(owner.system.getTrialFlag())) {
			Intent data = new Intent();
			data.putExtra("isfinish", flag);
			owner.activity.setResult(0, data);
			owner.activity.finish();
			return;
		}
		// needPoints is stored on the fragment so onResult can return it as need_jf. A non-numeric
		// score throws NumberFormatException. Example: a score of 100 against myPoints 80 shows
		// the shortfall dialog.
		owner.needPoints = Integer.valueOf(owner.scores[owner.tabSwitcher
				.getSelectedPosition()]).intValue();
		boolean insufficient = owner.needPoints > owner.myPoints;
		if (insufficient)
			flag = false;
		if (!flag)
			owner.showInsufficientPointsDialog();
		else
			owner.request(owner.progressBar15, 0, null, false);
	}
}
