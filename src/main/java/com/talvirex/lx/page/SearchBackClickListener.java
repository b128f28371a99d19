/*
 * Click handler for the search screen's back control that finishes the search activity, whatever
 * view triggered it.
 */
package com.talvirex.lx.page;

import android.view.View;

/*********************** 监听器 **************************/
class SearchBackClickListener implements View.OnClickListener {
    final Activity_gg_serach searchActivity;

    SearchBackClickListener(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        searchActivity.finish();
    }
}
