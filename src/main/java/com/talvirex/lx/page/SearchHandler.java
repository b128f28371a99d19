/*
 * Runs the delayed search queued by SearchTextWatcher: a message with what 0 whose code is not
 * empty triggers loadResults.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*********************** Handler **************************/
class SearchHandler extends Handler {
    final Activity_gg_serach searchActivity;

    SearchHandler(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // A missing code key gives null, which is not equal to the empty string, so it
                    // still triggers a search.
                    if (!"".equals(bundle.getString("code"))) {
                        searchActivity.loadResults(searchActivity.progressBar);
                    }
                }

                break;

        }
    }
}
