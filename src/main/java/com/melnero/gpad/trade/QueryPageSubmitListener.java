/*
 * Click handler on the query form's submit button that calls submitOrder on its TradeQueryFrame.
 */
package com.melnero.gpad.trade;

import android.view.View;

class QueryPageSubmitListener implements View.OnClickListener {
    final TradeQueryFrame queryPage;

    QueryPageSubmitListener(TradeQueryFrame queryFrame) {
        queryPage = queryFrame;
    }

    @Override
    public void onClick(View view) {
        queryPage.submitOrder();
    }
}
