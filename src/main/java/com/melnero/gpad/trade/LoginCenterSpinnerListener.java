/*
 * Switches the login center's verification input when the client-type spinner changes. Position 0
 * sets clientType 6, shows codeTextView and uses plain text input. Position 1 sets clientType 0
 * and any other position sets 5; both hide codeTextView and mask the input as a password.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;
import android.text.InputType;

class LoginCenterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PadTradeLoginCenterNew loginCenter;

    LoginCenterSpinnerListener(PadTradeLoginCenterNew ptlcn) {
        loginCenter = ptlcn;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            loginCenter.clientType = "6";
            loginCenter.labelView.setText((CharSequence) "验  证  码");
            loginCenter.codeTextView.setVisibility(View.VISIBLE);
            loginCenter.codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            loginCenter.labelView.setText((CharSequence) "验证输入");
            loginCenter.codeTextView.setVisibility(View.GONE);
            if (position == 1) {
                loginCenter.clientType = "0";
            } else {
                loginCenter.clientType = "5";
            }
            loginCenter.codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The field is cleared on every selection, so text typed for one client type is not sent
        // as another.
        loginCenter.codeInput.setText((CharSequence) "");
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
