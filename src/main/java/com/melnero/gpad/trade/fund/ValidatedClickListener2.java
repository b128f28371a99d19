package com.melnero.gpad.trade.fund;

import android.view.View;

class ValidatedClickListener2 implements View.OnClickListener {
    final OrderFieldForm owner;

    ValidatedClickListener2(OrderFieldForm owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// Submits only when validate returns true.
		if (owner.showSubmitting())
			owner.submit();
	}
}
