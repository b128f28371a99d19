/*
 * Click handler for an OrderFieldForm button that calls showSubmitting first and calls submit only
 * when it returns true.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class OpenAccountSubmitListener implements View.OnClickListener {
    final OrderFieldForm owner;

    OpenAccountSubmitListener(OrderFieldForm owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// Submits only when validate returns true.
		if (owner.showSubmitting())
			owner.submit();
	}
}
