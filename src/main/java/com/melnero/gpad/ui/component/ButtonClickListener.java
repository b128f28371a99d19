/*
 * Routes clicks from a SortOptionPopup's views to that popup's actions. Each view is matched by
 * identity against the owner's fields, so those fields must be set before a click arrives. Menu
 * items switch panels, the fourth menu item compares version numbers and shows a dialog, the four
 * cells open a dropdown with their index, and the confirm button opens a confirmation dialog.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;

class ButtonClickListener implements View.OnClickListener {

	final SortOptionPopup owner;

	ButtonClickListener(SortOptionPopup paramSortOptionPopup) {
		super();
		this.owner = paramSortOptionPopup;
	}

	@Override
	public void onClick(View view) {
		String oldVersion;
		String newVersion;
		int oldVerMainVersion;
		int oldVerSegVersion;
		int newVerMainVersion;
		int newVerSegVersion;
		String alert1;
		// tabId ends as 3 on every version branch. alertId stays 2 only when the server version is
		// newer, and becomes 3 otherwise. For example, "1.31" gives main 1 == 1 and segment 30 <
		// 31, so alertId 2 with the new-version text; "0.9" gives 0 < 1, so alertId 3.
		int alertId = 2;
		int tabId = 3;
		
		if (view == owner.menuItemOne) {
			owner.showMainPanel();
		} else if (view == owner.menuItemTwo) {
			owner.showConfirmPanel();
		} else if (view == owner.menuItemFour) {
			// compares this build's version "1.30" with the server's version
			oldVersion = "1.30".trim();
			newVersion = AppConfig.latestVersion.trim();
			// The part before the first dot is read as the main version, and the part after it
			// as the segment: "1.30" gives 1 and 30. Any further part is not compared.
			// latestVersion needs numeric main and segment parts, or parseInt throws.
			String[] oldParts = oldVersion.split("\\.");
			// latestVersion also needs at least one dot, or newParts[1] is out of range.
			String[] newParts = newVersion.split("\\.");
			oldVerMainVersion = Integer.parseInt(oldParts[0]);
			newVerMainVersion = Integer.parseInt(newParts[0]);
			oldVerSegVersion = Integer.parseInt(oldParts[1]);
			newVerSegVersion = Integer.parseInt(newParts[1]);
			if (newVerMainVersion > oldVerMainVersion) {
				tabId = 3;
				alert1 = owner.host.getString(R.string.versionPrefix)
						+ AppConfig.latestVersion
						+ owner.host.getString(R.string.newVersionSuffix);
			} else if (newVerMainVersion == oldVerMainVersion) {
				// An equal segment counts as up to date, so "1.30" on the server gives the
				// latest-version message.
				if (oldVerSegVersion >= newVerSegVersion) {
					tabId = 3;
					alertId = 3;
					alert1 = owner.host.getString(R.string.versionPrefix)
							+ "1.30"
							+ ", "
							+ owner.host.getString(R.string.latestVersionSuffix);
				} else {
					tabId = 3;
					alert1 = owner.host.getString(R.string.versionPrefix)
							+ AppConfig.latestVersion
							+ owner.host.getString(R.string.newVersionSuffix);
				}
			} else {
				tabId = 3;
				alertId = 3;
				alert1 = owner.host.getString(R.string.versionPrefix)
						+ "1.30"
						+ ", "
						+ owner.host.getString(R.string.latestVersionSuffix);
			}

			// The tab is switched before the dialog is shown.
			owner.switchTab(tabId);
			owner.createDialog(alertId, alert1).show();
			
		} else if (view == owner.menuItemThree) {
			// Replaces whatever contentFrame holds with hintPanel and switches to tab 5.
			owner.clearViews(owner.contentFrame);
			owner.contentFrame.addView(owner.hintPanel);
			owner.switchTab(5);
			
		} else if (view == owner.cellOne) {
			// The cells pass indexes 0 to 3 in order, with confirmRow taking index 2.
			owner.showDropdown(view, 0);
		} else if (view == owner.cellTwo) {
			owner.showDropdown(view, 1);
		} else if (view == owner.confirmRow) {
			owner.showDropdown(view, 2);
		} else if (view == owner.cellFour) {
			owner.showDropdown(view, 3);
		} else if (view == owner.confirmButton) {
			alert1 = owner.host.getString(R.string.confirmAlert);
			// The confirm button uses dialog id 200, apart from the 2 and 3 used by the version
			// check.
			owner.createDialog(200, alert1).show();
		}
	}
}
