/*
 * Receives the delayed what=0 messages from SearchTextWatcher and runs the search on the current
 * input. Blank input sends nothing, and other message codes are ignored.
 */
package com.talvirex.lx.page.serve;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {

    final DjtxSearchFragment fragment;

    SearchHandler(DjtxSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                if (!"".equals(fragment.searchInput.getText().toString().trim())) {
                    fragment.request(fragment.progressBar15, 0, null, false);
                }
                break;
        }
    }
}
