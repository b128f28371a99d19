/*
 * Validates and submits the trade login form. A first pass reads the verification input according
 * to the first enabled mode, checked in the order dynamic password, auth code, comm password,
 * password. It returns early with a toast when the input is missing or wrong, and the login
 * screen's unusedCount (the mode spinner position) chooses the message. It then requires the
 * account and extraInput values, maps the mode and position to a verification type, and hands
 * everything to submitOrderByType.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.UiUtil;

class LoginSubmitListener implements View.OnClickListener {
    final PadTradeLogin loginPage;

    LoginSubmitListener(PadTradeLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View view) {
        // sendFlag stays true unless no verification mode is enabled, in which case no
        // verification value is sent.
        boolean sendFlag = true;
        if (loginPage.dynamicPasswordMode) {
            if (loginPage.verifyInput.getText().toString().equals("")) {
                if (loginPage.unusedCount == 1) {
                    UiUtil.showToast("动态口令不能为空", loginPage);
                } else {
                    UiUtil.showToast("请先输入验证码", loginPage);
                }
                return;
            }
            // Position 0 uses a locally generated code, so the typed text must equal
            // dynamicPassword. On a mismatch a fresh code from TradeSession.newVerifyCode is
            // shown, and the next attempt is compared against that new code.
            if (loginPage.unusedCount == 0 && !loginPage.verifyInput.getText().toString().equals(loginPage.dynamicPassword)) {
                loginPage.dynamicPassword = TradeSession.newVerifyCode();
                loginPage.verifyValueView.setText(loginPage.dynamicPassword);
                UiUtil.showToast("验证码输入错误，请重新输入。", loginPage);
                return;
            }
            // For position 0 the code was only checked locally, so the literal "0" is sent; other
            // positions send the typed text.
            loginPage.verifyValue = loginPage.unusedCount == 0 ? "0" : loginPage.verifyInput.getText().toString();
        } else if (loginPage.authCodeMode) {
            if (loginPage.verifyInput.getText().toString().equals("")) {
                if (loginPage.unusedCount == 1) {
                    UiUtil.showToast("动态口令不能为空", loginPage);
                } else {
                    UiUtil.showToast("请先输入认证口令", loginPage);
                }
                return;
            }
            loginPage.verifyValue = loginPage.verifyInput.getText().toString();
        } else if (loginPage.commPasswordMode) {
            // Comm password mode reads the separate passwordInput with no emptiness check. When
            // that field is null, verifyValue keeps whatever it held before.
            if (loginPage.passwordInput != null) {
                loginPage.verifyValue = loginPage.passwordInput.getText().toString();
            }
        } else if (loginPage.passwordModeEnabled) {
            // An empty field always aborts here, but only positions 1 and 2 show a toast; position
            // 0 returns silently.
            if (loginPage.verifyInput.getText().toString().equals("")) {
                if (loginPage.unusedCount == 1) {
                    UiUtil.showToast("通讯密码不能为空", loginPage);
                } else if (loginPage.unusedCount == 2) {
                    UiUtil.showToast("请先输入动态口令", loginPage);
                }
                return;
            }
            loginPage.verifyValue = loginPage.verifyInput.getText().toString();
        }
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        loginPage.account = loginPage.tradeCodeInput.getText().toString().trim();
        loginPage.sessionToken = loginPage.extraInput.getText().toString().trim();
        if (loginPage.account.equals("") || loginPage.sessionToken.equals("")) {
            UiUtil.showToast("账号和密码都必须填写", loginPage);
            return;
        }
        String verifyValue;
        String verificationType = "";
        // The type code depends on mode and position. For example, password mode at position 2
        // with input 123456 sends verifyValue 123456 and type 5. Positions outside 0 to 2 leave
        // the type empty.
        if (loginPage.dynamicPasswordMode) {
            verifyValue = loginPage.verifyValue;
            verificationType = loginPage.unusedCount == 0 ? "0" : "2";
        } else if (loginPage.commPasswordMode) {
            verifyValue = loginPage.verifyValue;
            verificationType = "";
        } else if (loginPage.authCodeMode) {
            verifyValue = loginPage.verifyValue;
            verificationType = loginPage.unusedCount == 0 ? "0" : "5";
        } else if (loginPage.passwordModeEnabled) {
            verifyValue = loginPage.verifyValue;
            switch (loginPage.unusedCount) {
                case 0:
                    verificationType = "6";
                    break;
                case 1:
                    verificationType = "0";
                    break;
                case 2:
                    verificationType = "5";
                    break;
                default:
                    break;
            }
        } else {
            // With no mode enabled the request still goes out, with sendFlag false, a null value
            // and an empty type.
            sendFlag = false;
            verifyValue = null;
            verificationType = "";
        }
        // tradeType and departmentCode come from the login screen's own fields rather than from
        // this form's inputs.
        loginPage.getAppData().submitOrderByType(loginPage.account, loginPage.sessionToken, loginPage.tradeType, loginPage.departmentCode, 1111, sendFlag, verifyValue, verificationType);
    }
}
