/*
 * Checks the up and down alert prices typed into the owner's fields before sending request 1 with
 * the owner's session. Empty or unparsable input shows dialog 0. With currentPrice 0, it only
 * requires that upper is not below lower, and shows dialog 1 otherwise. Any other current price
 * must lie between lower and upper.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.util.Logger;

class PriceInputClickListener implements View.OnClickListener {

    final DjtxDialogFragment owner;

    PriceInputClickListener(DjtxDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        String up = owner.upperPriceEdit.getText().toString().trim();
        String lw = owner.lowerPriceEdit.getText().toString().trim();
        Bundle arguments = new Bundle();
        if ("".equals(up) || "".equals(lw)) {
            arguments.putString("msg", "您的输入有误，上涨到达价应大于当前价，当前价应大于下跌到达价。当有效期不填写时默认为“永久有效”");
            owner.activity.showDialog(0, arguments);
            return;
        }
        try {
            // Both values are assigned before any range check. If the second one fails to parse,
            // upperPrice has already been updated.
            owner.upperPrice = Float.valueOf(up);
            owner.lowerPrice = Float.valueOf(lw);
        } catch (NumberFormatException e) {
            arguments.putString("msg", "您的输入有误，上涨到达价应大于当前价，当前价应大于下跌到达价。当有效期不填写时默认为“永久有效”");
            owner.activity.showDialog(0, arguments);
            return;
        }
        Logger.log("   priceUp= " + owner.upperPrice + "  priceDown= " + owner.lowerPrice);
        // Equal values pass. Example: current 10, up 12 and down 9 are accepted; up 9.5 fails
        // because it is below the current price.
        if (owner.currentPrice == 0.0F) {
          if( owner.upperPrice < owner.lowerPrice ){
              arguments.putString("msg", "您的输入有误，上涨到达价应大于下跌到达价。当有效期不填写时默认为“永久有效”");
              owner.activity.showDialog(1, arguments);
              return;
          }
        } else if (owner.upperPrice < owner.currentPrice || owner.currentPrice < owner.lowerPrice) {
            arguments.putString("msg", "您的输入有误，上涨到达价应大于当前价，当前价应大于下跌到达价。当有效期不填写时默认为“永久有效”");
            owner.activity.showDialog(0, arguments);
            return;
        }
        owner.request(owner.progressBar15, 1, owner.session, false);
    }
}
