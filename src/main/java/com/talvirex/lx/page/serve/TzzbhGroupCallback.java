package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;

class TzzbhGroupCallback implements RequestCallback{
    final TzzbhGroupFragment owner;

    TzzbhGroupCallback(TzzbhGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(View views, int position, Bundle params, RecordSet  rs) {
        //投资者保护右侧分组回调函数
        rs.moveTo(params.getInt("index"));
        // Only the text after the first '?' of prd_link becomes "url". A link without '?' gives
        // an empty "url".
        String url = rs.getString("prd_link");
        String[] urls = url.split("\\?");
        params.putString("url", urls.length > 1 ? urls[1] : "");
        // The transaction is begun after the url is parsed.
        owner.transaction = owner.fragmentManager.beginTransaction();
        ProductGroupFragment productFragment = ProductGroupFragment.newInstance(params);
        owner.transaction.replace(R.id.fragment_linear_2, productFragment);
        owner.transaction.commit();
    }
}
