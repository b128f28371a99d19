/*
 * Click handler that empties the search activity's searchEdit field by setting its text to an
 * empty string, whatever view was clicked.
 */
package com.talvirex.lx.page;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final Activity_gg_serach searchActivity;

    ClearTextClickListener(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        searchActivity.searchEdit.setText("");
    }
}
