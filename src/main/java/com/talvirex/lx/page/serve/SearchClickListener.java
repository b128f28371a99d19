/*
 * Search button handler: it sends search request 0 at once, unless the trimmed input is empty.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final DjtxSearchFragment fragment;

    SearchClickListener(DjtxSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!"".equals(fragment.searchInput.getText().toString().trim())) {
            fragment.request(fragment.progressBar15, 0, null, false);
        }
    }
}
