/*
 * Closes the custom service page when the clicked view fires, by calling finish on the page passed
 * to the constructor.
 */
package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that closes the page */
class CustomServiceCloseClickListener implements View.OnClickListener {
    /* default */ final PadCustomServicePage page;

    CustomServiceCloseClickListener(PadCustomServicePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
