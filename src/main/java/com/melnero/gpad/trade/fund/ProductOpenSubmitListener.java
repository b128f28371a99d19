/*
 * Each click calls ProductFormPage.submit, the same action ProductCancelSubmitListener performs.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class ProductOpenSubmitListener implements View.OnClickListener {
    final ProductFormPage owner;

    ProductOpenSubmitListener(ProductFormPage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
