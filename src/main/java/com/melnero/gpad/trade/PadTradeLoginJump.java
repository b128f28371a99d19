/*
 * Shows a notice screen after login with the trader name and the detail text of
 * AppConfig.userSession, and wires its three buttons by the session code. Code "1" hides the first
 * button and offers a password change, "2" hides it and uses the risk listeners, and any other
 * code or a null session keeps all three. bindCancelListener opens the financing-securities frame
 * for the stand-alone financing trade type, otherwise the main menu, and then closes this screen.
 * Message 12363 shows its text in a confirm dialog.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Util;

public class PadTradeLoginJump extends ClientAreaActivity {
    final void bindCancelListener() {
        if (TradeState.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES)) {
            startScreen(FinancingSecuritiesFrame.class);
        } else {
            startScreen(TradeMainMenuFrame.class);
        }
        // Closing this screen keeps back navigation from returning to it.
        finish();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 12363: {
                String backMessage = (String) msg.obj;
                Util.createTwoButtonDialog(
                        this,
                        getString(R.string.dialog_title),
                        backMessage,
                        getString(R.string.confirm),
                        null,
                        new LoginJumpDialogListener(
                                this), null).show();
                break;
            }
        }
    }

    @Override
    protected void onPrepare() {
    }

    private TextView infoView2;
    private Button confirmButton;
    private Button firstButton;
    private Button changePasswordButton;

    @Override
    public void initLayout() {
        super.initLayout();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_login_jump);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView infoView1 = (TextView) findViewById(R.id.account_text);
        String accountNo = TradeSession.getTraderName();
        infoView1.setText(accountNo);

        infoView2 = (TextView) findViewById(R.id.info_text);
        firstButton = (Button) findViewById(R.id.first_button);
        changePasswordButton = (Button) findViewById(R.id.second_button);
        confirmButton = (Button) findViewById(R.id.ok_button);
        // The session is null-checked before code is read; with a null session the last branch
        // runs and the info text keeps its layout value.
        if ((AppConfig.userSession != null)
                && (AppConfig.userSession.code.equals("1"))) {
            firstButton.setVisibility(View.INVISIBLE);
            changePasswordButton.setText("修改密码");
            changePasswordButton
                    .setOnClickListener(new JumpRiskTwoClickListener(this));
            confirmButton.setOnClickListener(new JumpBackClickListener(this));
            infoView2.setText(AppConfig.userSession.detail);
        } else if ((AppConfig.userSession != null)
                && (AppConfig.userSession.code.equals("2"))) {
            firstButton.setVisibility(View.INVISIBLE);

            changePasswordButton
                    .setOnClickListener(new JumpRiskClickListener(this));
            confirmButton.setOnClickListener(new JumpConfirmClickListener(this));
            infoView2.setText(AppConfig.userSession.detail);
        } else {
            firstButton.setOnClickListener(new LoginJumpSubmitClickListener(this));
            changePasswordButton
                    .setOnClickListener(new JumpRiskConfirmListener(this));
            confirmButton.setOnClickListener(new JumpLoginClickListener(this));
            if (AppConfig.userSession != null) {
                infoView2.setText(AppConfig.userSession.detail);
            }
        }

    }

    @Override
    public void loadData() {
    }
}
