/*
 * Click handler that opens the department picker screen and then finishes the login center, so the
 * picker replaces it.
 */
package com.melnero.gpad.trade;

import android.view.View;

class LoginCenterDepartmentListener implements View.OnClickListener {
    final PadTradeLoginCenterNew loginCenter;

    LoginCenterDepartmentListener(PadTradeLoginCenterNew ptlcn) {
        loginCenter = ptlcn;
    }

    @Override
    public void onClick(View view) {
        loginCenter.startScreen(PadTradeDepartmentPicker.class);
        loginCenter.finish();
    }
}
