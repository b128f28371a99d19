/*
 * Screen where the user types an authentication passcode twice and, once message 13069 arrives,
 * moves on to a login screen and closes itself. initLayout reads the new_account_login extra and
 * wires the submit button to an AuthCodeRegisterListener. validateInput checks the two fields and
 * reports problems by toast. handleMessage combines newAccountLogin with the session's last result
 * data to pick the next screen.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Util;
import android.view.Window;
import android.view.WindowManager;

public class PadAuthCodeRegister extends ClientAreaActivity {
    private EditText authCodeEdit;
    EditText confirmEdit;
    private Button submitButton;
    /**
     * Defaults to true when the intent has no extras; when extras exist but lack
     * new_account_login, Bundle.getBoolean yields false.
     */
    private boolean newAccountLogin = true;

    protected boolean validateInput() {
        // Checks run in a fixed order: both fields filled, then equal, then a length of 6 to 10
        // inclusive, and only the first failure is shown; two equal 5-character entries pass the
        // match check and fail on length.
        if (this.authCodeEdit.getText().toString().length() != 0 && this.confirmEdit.getText().toString().length() != 0) {
            if (!this.authCodeEdit.getText().toString().equals(this.confirmEdit.getText().toString())) {
                UiUtil.showToast("认证口令与确认口令不一致。", this);
                return false;
            } else if (this.authCodeEdit.getText().toString().length() < 6 || this.authCodeEdit.getText().toString().length() > 10) {
                UiUtil.showToast("认证口令长度必须在6-10位之间。", this);
                return false;
            } else {
                return true;
            }
        }
        UiUtil.showToast("认证口令、确定口令都必须填写。", this);
        return false;
    }

    @Override
    protected void handleMessage(Message pMsg) {
        // Only 13069 triggers the screen change; every message, including 13069, still reaches the
        // superclass afterwards.
        if (pMsg.what == 13069) {
            UiUtil.showToast((String) pMsg.obj, this);
            ResultData data = TradeSession.getResultData();
            // For an account that is not new, AppConfig.loginScreenSwitch picks the login screen,
            // with "0" selecting PadTradeLoginCenterNew.
            if (!this.newAccountLogin) {
                if (AppConfig.loginScreenSwitch.equals("0")) {
                    startScreen(PadTradeLoginCenterNew.class);
                } else {
                    startScreen(PadTradeLoginGuangfa.class);
                }
            } else if (((String) data.properties.get("4")).equals("4")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("chuancai_mode", true);
                startScreen(PadMobileLogin.class, bundle);
            } else {
                startScreen(PadMobileLogin.class);
            }
            // Closes this screen so that going back from the next screen does not return here.
            finish();
        }
        super.handleMessage(pMsg);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Requested before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.authCodeRegister);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                this.newAccountLogin = bundle.getBoolean("new_account_login");
            }
        }
        this.authCodeEdit = (EditText) findViewById(R.id.authCodeEdit);
        this.confirmEdit = (EditText) findViewById(R.id.authCodeConfirmEdit);
        this.submitButton = (Button) findViewById(R.id.confirmButton);
        this.submitButton.setOnClickListener(new AuthCodeRegisterListener(this));
        Util.setDialogWidth((Activity) this);
    }
}
