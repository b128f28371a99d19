/*
 * Handles a row button in the product list. It records the row's id and position on the fragment,
 * then opens the order screen or asks to confirm cancellation, depending on the row's flags.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.os.Bundle;

import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.ItemButtonListener;
import com.melnero.gpad.util.Logger;

import java.util.HashMap;

class CpcsFwcpSubscribeClickListener implements ItemButtonListener {

    final CpcsFwcpFragment owner;

    CpcsFwcpSubscribeClickListener(CpcsFwcpFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemButtonClick(int position) {
        HashMap map = (HashMap) owner.items.get(position);
        // Both fields are set before either branch, so the cancellation query, onResult and
        // onActivityResult all refer to this row.
        owner.selectedProductId = (new StringBuilder(String.valueOf(map.get("id")))).toString();
        owner.selectedIndex = position;
        // When flags is false, the row's name, description, joined periods and points, id and the
        // user's current points are passed to Activity_show_dialog_group with ACTION 6. The answer
        // comes back to the fragment's onActivityResult.
        if (!((Boolean) map.get("flags")).booleanValue()) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", owner.selectedIndex);
            bundle.putString("title", (new StringBuilder(String.valueOf(map.get("topText")))).toString());
            bundle.putString("cpms", (new StringBuilder(String.valueOf(map.get("cpms")))).toString());
            bundle.putString("cpdjdw", (new StringBuilder(String.valueOf(map.get("cpdjdw")))).toString());
            bundle.putString("cpdhjf", (new StringBuilder(String.valueOf(map.get("cpdhjf")))).toString());
            bundle.putString("cpid", (new StringBuilder(String.valueOf(map.get("id")))).toString());
            bundle.putInt("wdjf", owner.system.getPoints());
            StringBuilder logText = (new StringBuilder(String.valueOf(owner.logTag)))
                    .append("    ").append(map.get("cpdjdw")).append("     ");
            Logger.log(logText.append(map.get("cpdhjf")).toString());
            Intent intent = new Intent();
            intent.setClass(owner.activity, Activity_show_dialog_group.class);
            intent.putExtra("ACTION", 6);
            intent.putExtras(bundle);
            owner.startActivityForResult(intent, 0);
        } else {
            // When flags is true, the only path to request 2 is the confirm button of this dialog.
            owner.showConfirmDialog(owner.activity, "您是否取消订阅该服务？");
        }
    }
}
