/*
 * Closes the delete-account page when clicked, by calling finish on the PadDelAccount passed to
 * the constructor.
 */
package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that closes the page */
class DelAccountCloseClickListener implements View.OnClickListener {
    /* default */ final PadDelAccount account;

    DelAccountCloseClickListener(PadDelAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        account.finish();
    }
}
