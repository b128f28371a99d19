/*
 * Back button for the history fragment; a click pops the top entry off the fragment manager's back
 * stack.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {

    final DjtxHistoryFragment fragment;

    HistoryBackListener(DjtxHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fragmentManager.popBackStack();
    }

}
