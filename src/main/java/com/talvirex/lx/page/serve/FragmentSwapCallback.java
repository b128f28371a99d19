/*
 * Handles a request response by replacing the content of R.id.fragment_linear_2 with a
 * NewsFragment built from the response bundle. The new fragment and transaction are stored on the
 * host. The transaction is committed only when that container exists in the activity's current
 * layout; otherwise it is built and left uncommitted.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;

class FragmentSwapCallback implements RequestCallback {

    final ServeGroupFragment host;

    FragmentSwapCallback(ServeGroupFragment fragment) {
        host = fragment;
    }

    @Override
    public void onResponse(View view, int id, Bundle bundle, RecordSet recordSet) {
        Logger.log("   newInstances  44   " + host.activity.findViewById(R.id.fragment_linear_2));
        host.child = NewsFragment.newInstance(bundle);

        host.transaction = host.fragmentManager.beginTransaction();
        host.transaction.replace(R.id.fragment_linear_2, host.child);

        if (host.activity.findViewById(R.id.fragment_linear_2) != null) {
            host.transaction.commit();

        }
    }

}
