/*
 * List item handler that copies the clicked account string from the login screen's accountList
 * into its account input through fillAccountInput.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class GuangfaItemClickListener implements AdapterView.OnItemClickListener {
    final PadTradeLoginGuangfa guangfaLogin;

    GuangfaItemClickListener(PadTradeLoginGuangfa guangfa) {
        guangfaLogin = guangfa;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ArrayList arrayList = guangfaLogin.accountList;
        // Positions past the end of the list, and any click on an empty list, are ignored so that
        // get never throws.
        if (arrayList.size() > 0 && arrayList.size() > position) {
            guangfaLogin.fillAccountInput((String) arrayList.get(position));
        }
    }
}
