/*
 * Handles taps on the rows of a radio-style list that sets the idle timeout. A tap on a row other
 * than the selected one moves the check mark, parses that row's option text as the new timeout and
 * pushes it to the trade state, the session's static timeout and the application's idle timer. The
 * selected index is a static field, so every instance of the layout shares it.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.UiUtil;

class ProtectTimeClickListener implements View.OnClickListener {
	final SortOptionLayout superThis;

	ProtectTimeClickListener(SortOptionLayout activity) {
		superThis = activity;
	}

	@Override
	public void onClick(View v) {
		int length = superThis.rows.length;
		for (int i = 0; i < length; i++) {
			// A tap on the row that is already selected matches nothing here, and the success
			// alert below still shows.
			if (v == superThis.rows[i] && SortOptionLayout.selectedPosition != i) {
				superThis.radioButtons[SortOptionLayout.selectedPosition].setChecked(false);
				superThis.radioButtons[i].setChecked(true);
				SortOptionLayout.selectedPosition = i;
				TradeApplication myApp = superThis.activity.getMyApplication();
				// The option text must be a plain integer, e.g. "5" gives 5; any other text throws
				// NumberFormatException.
				int protectTime = Integer.valueOf(superThis.options[i]).intValue();
				myApp.getTradeState().updateTimeInterval(null, protectTime);
				TradeSession.timeout = protectTime;
				myApp.refreshIdleTime();
				break;
			}
		}
		UiUtil.showAlert("超时保护设置成功。", superThis.activity, true);
	}
}
