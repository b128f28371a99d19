/*
 * Routes raw touches on the page to its price table: a press inside the table's rectangle selects
 * at that point, and a release inside it scrolls there. The event action is first stored in the
 * page's pageIndex field, and the switch reads it back.
 */
package com.melnero.gpad.trade.fund;

import android.view.MotionEvent;
import android.view.View;

class RectTouchListener implements View.OnTouchListener {
	final QuotedShareTransferPage superThis;

	RectTouchListener(QuotedShareTransferPage activity) {
		superThis = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent mv) {
		superThis.pageIndex = mv.getAction();
		int x = (int) mv.getX();
		int y = (int) mv.getY();
		switch (superThis.pageIndex) {
		case MotionEvent.ACTION_DOWN:
			if (superThis.priceTable.getMyRect().intersects(x, y))
				superThis.priceTable.onSelectAt(x, y);
			break;

		case MotionEvent.ACTION_UP:
			if (superThis.priceTable.getMyRect().intersects(x, y))
				superThis.priceTable.onScrollAt(x, y);
			break;

		default:
			;
		}
		// Returning true for every action, including moves and touches outside the table, consumes
		// the whole gesture.
		return true;
	}
}
