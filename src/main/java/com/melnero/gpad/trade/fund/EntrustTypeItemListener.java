/*
 * List click handler that asks the app data layer for transfer records in the panel's modeCode,
 * passing type "3" for the first row and "2" for the second.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class EntrustTypeItemListener implements AdapterView.OnItemClickListener {
    final ShareholderPanel owner;

    EntrustTypeItemListener(ShareholderPanel p) {
        owner = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past 1 do nothing.
        switch (position) {
            case 0:
                this.owner.activity.getAppData().queryTransferRecord(this.owner.modeCode, "3");
                break;
            case 1:
                this.owner.activity.getAppData().queryTransferRecord(this.owner.modeCode, "2");
                break;
        }
    }
}
