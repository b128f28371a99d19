/*
 * Opens the history fragment for a picked item by replacing the left pane, fragment_linear_1,
 * using the picked params.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;

class DjtxGroupCallback implements RequestCallback {
    final DjtxGroupFragment owner;

    DjtxGroupCallback(DjtxGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(View views, int position, Bundle params, RecordSet  rs) {
        owner.transaction = owner.fragmentManager.beginTransaction();
        DjtxHistoryFragment historyFragment = DjtxHistoryFragment.newInstance(params);
        // Putting the transaction on the back stack lets Back restore the previous left-pane
        // fragment.
        owner.transaction.addToBackStack(null);
        owner.transaction.replace(R.id.fragment_linear_1, historyFragment);
        owner.transaction.commit();
    }
}
