/*
 * Handles taps on a 4x4 grid of settings cells. It finds the tapped cell and repaints that row's
 * backgrounds to mark the choice. Then it runs a query, asks whether to clear, or stores a
 * refresh-interval choice. Rows 0 to 2 each hold one stored interval. The owner's gridResIds and
 * gridCells must both be 4x4, since every index here goes up to 3.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.InitScreen;

class GridClickListener implements View.OnClickListener {
	final SortOptionPopup owner;

	GridClickListener(SortOptionPopup paramSortOptionPopup) {
		this.owner = paramSortOptionPopup;
	}

	public void onClick(View paramView) {
		int i = paramView.getId();
		int k = 0;
		int j = 0;
		int m;
		int n;
		// Scans every cell; if the id matches none, j and k stay 0, so row 0 is repainted as if
		// its first cell were chosen.
		for (m = 0; m < 4; m++)
			for (n = 0; n < 4; n++)
				if (i == this.owner.gridResIds[m][n]) {
					j = m;
					k = n;
				}
		// Resets the whole row to its unselected backgrounds, with their own end pieces for
		// columns 0 and 3, before the tapped cell is marked.
		this.owner.gridCells[j][0].setBackgroundResource(R.drawable.drawable27);
		this.owner.gridCells[j][1].setBackgroundResource(R.drawable.drawable31);
		this.owner.gridCells[j][2].setBackgroundResource(R.drawable.drawable31);
		this.owner.gridCells[j][3].setBackgroundResource(R.drawable.drawable41);
		// Row 3 only gets the reset, with no mark. The tests below choose the left-edge,
		// right-edge or middle selected drawable; for example, tapping row 1, column 3 gives
		// drawable43.
		if (j != 3) {
			if ((i != this.owner.gridResIds[0][0]) && (i != this.owner.gridResIds[1][0])
					&& (i != this.owner.gridResIds[2][0]) && (i != this.owner.gridResIds[3][0])) {
				if ((i != this.owner.gridResIds[0][3]) && (i != this.owner.gridResIds[1][3])
						&& (i != this.owner.gridResIds[2][3]) && (i != this.owner.gridResIds[3][3]))
					this.owner.gridCells[j][k].setBackgroundResource(R.drawable.drawable33);
				else
					this.owner.gridCells[j][k].setBackgroundResource(R.drawable.drawable43);
			} else {
				this.owner.gridCells[j][k].setBackgroundResource(R.drawable.drawable29);
			}
		}
		// These three ids submit a query, with codes 1, 2 and 0, and only after checkLogin passes.
		if (i == R.id.id502) {
			if (this.owner.checkLogin()) {
				this.owner.submitQuery(1);
			}
		} else if (i == R.id.id498) {
			if (this.owner.checkLogin()) {
				this.owner.submitQuery(2);
			}
		} else if (i == R.id.id499) {
			if (this.owner.checkLogin()) {
				this.owner.submitQuery(0);
			}
		} else if (i == R.id.id497) {
			Util.createTwoButtonDialog(this.owner.host, "", "是否清空",
					this.owner.host.getString(R.string.string52), this.owner.host
							.getString(R.string.string28),
					new ExitClickListener(this), new EmptyDialogListener(
					this)).show();
		} else {
			// Any other cell stores column k as its row's refresh choice. The store is written and
			// closed only when the value changed, but loadScaleDefaults runs either way. For
			// example, tapping row 2, column 1 while indexRefreshChoice is 3 saves 1 under
			// TIME_DA_PAN.
			PrefsStore localPrefsStore = InitScreen.settingsStore;
			if (j == 0) {
				if (AppConfig.listRefreshChoice != k) {
					AppConfig.listRefreshChoice = k;
					localPrefsStore.putInt("TIME_LIST", AppConfig.listRefreshChoice);
					localPrefsStore.close();
				}
			} else if (j == 1) {
				if (AppConfig.trendRefreshChoice != k) {
					AppConfig.trendRefreshChoice = k;
					localPrefsStore.putInt("TIME_ZOU_SHI",
							AppConfig.trendRefreshChoice);
					localPrefsStore.close();
				}
			} else if ((j == 2) && (AppConfig.indexRefreshChoice != k)) {
				AppConfig.indexRefreshChoice = k;
				localPrefsStore.putInt("TIME_DA_PAN", AppConfig.indexRefreshChoice);
				localPrefsStore.close();
			}
			AppConfig.loadScaleDefaults();
		}
		Logger.log("DZHSetting", j + "," + k);
	}
}
