/*
 * Click handler that forwards any click on its view to the product form page's submit.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class OrderPanelClickListener implements View.OnClickListener {
    final ProductFormPage owner;

    OrderPanelClickListener(ProductFormPage p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        this.owner.submit();
    }
}
