/*
 * Opens the right-pane fragment for a picked intro item. The clicked position chooses the fragment
 * type, and the row named by params "index" supplies the url passed to it.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;

class InforCommonCallback implements RequestCallback {
    final InforCommonFragment owner;

    InforCommonCallback(InforCommonFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(View view, int position, Bundle params, RecordSet  rs) {
        owner.transaction = owner.fragmentManager.beginTransaction();
        // Reads prd_link from the row at params "index". Only the text after the first '?' is
        // kept, e.g. "info?x=1" gives "x=1"; a link without '?' gives "".
        rs.moveTo(params.getInt("index"));
        String url = rs.getString("prd_link");
        String[] urls = url.split("\\?");
        params.putString("url", urls.length > 1 ? urls[1] : "");
        // Only positions 0, 1 and 2 add a fragment; any other position commits an empty
        // transaction, and the right pane stays as it was.
        switch (position) {
            case 0 : {
                //转入执业人员查询
                VideoWebFragment videoWebFragment = VideoWebFragment.newInstance(params);
                // replace drops whatever fragment_linear_2 held before, so only one detail
                // fragment is shown at a time.
                owner.transaction.replace(R.id.fragment_linear_2, videoWebFragment);
                break;
            }
            case 1 : {
                //转入机构查询
                OrgListFragment orgListFragment = OrgListFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, orgListFragment);
                break;
            }
            case 2 : {
                //转入投诉处理结果
                NewsTextFragment textFragment = NewsTextFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, textFragment);
                break;
            }
        }
        owner.transaction.commit();
    }
}
