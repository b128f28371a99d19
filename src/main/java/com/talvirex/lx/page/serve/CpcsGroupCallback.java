/*
 * Reacts to a left-menu pick by choosing a right-pane fragment from the picked row's prd_link and
 * swapping it into fragment_linear_2 in one transaction. The link sets an index: an empty link
 * gives 2, a path part of "list" gives 1, "sevice" gives 0, and anything else keeps the clicked
 * position. The query part goes to the new fragment as "url".
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;

class CpcsGroupCallback implements RequestCallback {
    final CpcsGroupFragment owner;

    CpcsGroupCallback(CpcsGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(View views, int position, Bundle params, RecordSet  rs) {
        // The row comes from params "index", not from position, and the cursor must sit there
        // before prd_link is read.
        rs.moveTo(params.getInt("index"));
        owner.transaction = owner.fragmentManager.beginTransaction();
        int index = position;
        String url = rs.getString("prd_link");
        System.out.println("------url----" + url);
        if ("".equals(url)) {
            //当前模块分组
            index = 2;
        } else {
            String[] urls = url.split("\\?");
            if (urls[0].equals("list")) {
                //当前模块表格
                index = 1;
            } else if (urls[0].equals("sevice")) {
                //info地址
                index = 0;
            }
            // Only the text after the first '?' is passed on, e.g. "list?a=1" gives "a=1". A
            // non-empty link without '?' gives "".
            params.putString("url", urls.length > 1 ? urls[1] : "");
        }
        Logger.log("    index === " + index);
        // Positions 3 and 4 reach their cases only when the link is non-empty and its path matches
        // neither name. Any other value adds nothing, and the commit below still runs on an empty
        // transaction.
        switch (index) {
            case 0  : {
                //转入具体业务
                CpcsFwcpFragment cpcsFwcpFragment = CpcsFwcpFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, cpcsFwcpFragment);
                break;
            } case 2 : {
                //包含二级菜单
                CpcsSubGroupFragment twoGroupFragment = CpcsSubGroupFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, twoGroupFragment);
                break;
            }  case 1 : {
                //包含表格
                CpcsZcglGroupFragment zcglGroupFragment = CpcsZcglGroupFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, zcglGroupFragment);
                break;
            } case 3 : {
                //执业人员查询  投诉处理详情
                CpcsXtcpGroupFragment xtcpGroupFragment = CpcsXtcpGroupFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, xtcpGroupFragment);
                break;
            } case 4 : {
                //文本界面展示
                CpcsZcglGroupFragment cpcsZcglGroupFragment = CpcsZcglGroupFragment.newInstance(params);
                owner.transaction.replace(R.id.fragment_linear_2, cpcsZcglGroupFragment);
                break;
            } default : {
                break;
            }
        }
        owner.transaction.commit();
    }
}
