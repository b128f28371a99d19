/*
 * Fills the favorites detail pane, fragment_linear_2, from the selection that FavoriteListFragment
 * reports. Position -1 means the list is empty and clears the pane. Otherwise the row's type picks
 * a PDF, video or news detail fragment, which gets a request string built from the row's id and
 * typeid.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.lx.page.information.NewsDetailFragment;
import com.talvirex.lx.page.information.PdfDetailFragment;
import com.talvirex.lx.page.information.VideoFragment;
import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;

class WdscGroupCallback implements RequestCallback {
    final WdscGroupFragment owner;

    WdscGroupCallback(WdscGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(View views, int position, Bundle params, RecordSet  rs) {
        owner.transaction = owner.fragmentManager.beginTransaction();
        if (position == -1) {
            // Only a VideoFragment is kept in owner.information, so only that kind is removed
            // here; the transaction is committed even when nothing was removed.
            if (owner.information != null) {
                owner.transaction.remove(owner.information);
            }
            owner.transaction.commit();
        } else {
            String typeId = params.getString("typeid");
            String type = params.getString("type");
            Bundle params2 = new Bundle();
            String url = "";
            Logger.log(owner.tag + "  url=== " + url);
            // Nothing is shown when the activity has no fragment_linear_2, and a null rs hides the
            // pane; in both cases the begun transaction is not committed.
            if (owner.activity.findViewById(R.id.fragment_linear_2) != null) {
                if (rs == null) {
                    owner.activity.findViewById(R.id.fragment_linear_2).setVisibility(View.GONE);
                } else {
                    owner.activity.findViewById(R.id.fragment_linear_2).setVisibility(View.VISIBLE);
                    if ("4".equals(type)) {
                        //PDF详情
                        url = "tc_mfuncno=1100&tc_sfuncno=13&news_id=" + params.getString("id") + "&type_id=" + typeId;
                        params2.putString("url", url);
                        PdfDetailFragment pdfDetailFragment = PdfDetailFragment.newInstance(params2);
                        owner.transaction.replace(R.id.fragment_linear_2, pdfDetailFragment);
                    } else if ("3".equals(type)) {
                        //视频详情
                        url = "tc_mfuncno=1100&tc_sfuncno=14&news_id=" + params.getString("id") + "&type_id=" + typeId;
                        params2.putString("url", url);
                        // Kept in the owner so that a later position -1 can remove it.
                        owner.information = VideoFragment.newInstance(params2);
                        owner.transaction.replace(R.id.fragment_linear_2, owner.information);
                    } else {
                        //新闻详情
                        url = "tc_mfuncno=1100&tc_sfuncno=3&news_id=" + params.getString("id") + "&type_id=" + typeId;
                        params2.putString("url", url);
                        NewsDetailFragment newsDetailFragment = NewsDetailFragment.newInstance(params2);
                        owner.transaction.replace(R.id.fragment_linear_2, newsDetailFragment);
                    }
                    Logger.log(owner.tag + "  url=== " + url);
                    owner.transaction.commit();
                }
            }
        }
    }
}
