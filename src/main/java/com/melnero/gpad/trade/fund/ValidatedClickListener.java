/*
 * Calls CheckPanel.submit only when beginRequest returns true, so a false result ends the click
 * with nothing submitted.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class ValidatedClickListener implements View.OnClickListener {
    final CheckPanel owner;

    ValidatedClickListener(CheckPanel owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		if (owner.beginRequest())
			owner.submit();
	}
}
