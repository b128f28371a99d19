/*
 * Runs the verify variant of phone login. On layout it reads two mode flags from the intent and
 * prefills the saved phone for the trade name. A non-empty saved code with loginVerify set starts
 * an automatic login; otherwise it fetches the notice list and waits for a phone. handleMessage
 * shows registration instructions (13056), takes a delivered code, decrypts it, saves it and uses
 * it (13054), handles the login result (20000), and moves to the trade center (13009). phoneNumber
 * and activeCode are shared between the input handlers and these replies.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeHelper;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Util;
import android.view.Window;
import android.view.WindowManager;

public class PadMobileLoginDonghaiMode extends ClientAreaActivity {

    /**
     * True only when loginVerify is set and a non-empty code was saved. It skips re-saving the
     * code on 13054, and on a failed 20000 it restarts this screen with both flags false.
     */
    private boolean autoVerify = false;
    private String phoneNumber;
    private String activeCode;
    private String[][] cachedRows = (String[][]) null;
    private String savedCode = null;

    /**
     * Bundle.getBoolean returns false for a missing key, so any extras bundle without
     * "mobile_login_verify" turns loginVerify off.
     */
    private boolean initVerify = false;
    private boolean loginVerify = true;


    private EditText phoneInput;
    private Button verifyButton;
    private TextView hintView;
    private ImageButton backButton;
    private TextView tradeNameView;

    /**
     * Takes the typed phone into phoneNumber before the query, so a later 13054 code is decrypted
     * with this phone.
     */
    private void shouldConfirmExit() {
        this.phoneNumber = this.phoneInput.getText().toString();
        getAppData().queryMessageList(this.phoneNumber);
    }

    private void setHintVisible(boolean visible) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; the invisible hint still keeps its space in
        // the layout.
        int visibility = visible ? 0 : 4;
        this.hintView.setVisibility(visibility);
    }


    /**
     * The phone must be exactly 11 characters before the message list is queried.
     */
    public void bindCancelListener() {
        this.phoneNumber = this.phoneInput.getText().toString();
        if (this.phoneNumber.length() == 0) {
            UiUtil.showToast("手机号码必须填写。",this);
        } else if (this.phoneNumber.length() != 11) {
            UiUtil.showToast("手机号码须为 11 位。",this);
        } else {
            shouldConfirmExit();
        }
    }

    @Override
    protected void handleMessage(Message m) {

        // Only a two-element array updates the hint: entry 1 is the text to send and entry 0 is
        // the number to send it to.
        if (m.what == 13056) /* 0x3300 */ {
            String[] srvArrayNew = (String[]) m.obj;
            if (srvArrayNew != null) {
                if (srvArrayNew.length == 2) {
                    String msg = "注册方法:\n用户需发送字母“" + srvArrayNew[1] + "”到" + srvArrayNew[0] + "进行注册。注册完成后，在上方输入框中输入您的手机号码，点击“验证”即可登录软件（免费使用） ";
                    setHintVisible(true);
                    this.hintView.setText(msg);
                }
            }
        } else if (m.what == 13054) /* 0x32fe */ {
            // Decryption depends on phoneNumber being set already, either from the saved row or
            // from the verify input. Outside auto mode the code is saved with the values "30" and
            // "1". In init mode this screen hands over to PadMobileLogin, which reads that saved
            // row.
            this.activeCode = TradeHelper.decryptWithPhone(TradeHelper.decodeText((String) m.obj), this.phoneNumber);
            Logger.log("password : ***");
            if (!autoVerify) {
                TradeDbHelper.getInstance(this).saveRow("trade_comm", new String[]{TradeSession.getTradeName(), this.phoneNumber, this.activeCode, "30", "1"});
            }

            UiUtil.showToast("委托数据加密中，请稍候",this);
            if (this.initVerify) {
                startScreen(PadMobileLogin.class);
                finish();
            } else {
                getAppData().loginAccount(this.phoneNumber, this.activeCode, this.screenId);
            }
        } else if (m.what == 20000) /* 0x4e20 */ {

            // The result text is always shown. A positive arg1 queries the account; a failure
            // outside auto mode does nothing more.
            UiUtil.showToast(m.obj.toString(), this);
            if (m.arg1 > 0) {
                getAppData().sendAccountQuery(this.phoneNumber, this.activeCode, this.screenId);
            } else if (this.autoVerify) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("mobile_init_verify", false);
                bundle.putBoolean("mobile_login_verify", false);
                startScreen(PadMobileLoginDonghaiMode.class, bundle);
                UiUtil.showToast("验证失败，请重新注册",this);
                finish();
            }
        } else if (m.what == 13009) {

            // arg1 of 0 only turns debugOn on and keeps this screen. Any other value opens the
            // trade center.
            UiUtil.showToast(m.obj.toString(), this);
            if (m.arg1 == 0) {
                AppConfig.debugOn = true;
            } else {
                startScreen(PadTradeLoginCenterNew.class);
                finish();
            }
        } else {
            super.handleMessage(m);
        }

    }

    @Override
    public void initLayout() {
        super.initLayout();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.initVerify = bundle.getBoolean("mobile_init_verify");
                this.loginVerify = bundle.getBoolean("mobile_login_verify");
            }
        }

        // Outside init mode the dialog theme is applied; setTheme has to come before
        // setContentView to take effect.
        if (!this.initVerify) {
            setTheme(R.style.dialog_theme);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pad_mobile_login_verify);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.hintView = (TextView) findViewById(R.id.verify_hint_text);
        this.tradeNameView = (TextView) findViewById(R.id.verify_trade_name);
        this.phoneInput = (EditText) findViewById(R.id.verify_phone_edit);
        this.verifyButton = (Button) findViewById(R.id.verify_button);
        this.backButton = (ImageButton) findViewById(R.id.verify_back_button);
        this.hintView.setText("注册方法：用户需发送短信***至以下号码进行注册，注册成功后在上方输入框输入您的手机号码点击 “验证” 即可登录。");
        setHintVisible(false);
        this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        this.verifyButton.setOnClickListener(new DonghaiModeLoginListener(this));
        this.backButton.setOnClickListener(new DonghaiModeCancelListener(this));
        this.tradeNameView.setText(TradeSession.getTradeName());
        Cursor cursor = TradeDbHelper.getInstance(this).queryTrader(TradeSession.getTradeName());
        if (cursor != null) {
            int phoneIndex = cursor.getColumnIndex("phone_num");
            int actCodeIndex = cursor.getColumnIndex("active_code");
            if (phoneIndex != -1 && actCodeIndex != -1 && cursor.getCount() > 0) {
                String phone = cursor.getString(phoneIndex);
                String code = cursor.getString(actCodeIndex);
                if (phone != null && code != null) {
                    this.phoneNumber = phone;
                    this.activeCode = code;
                    // Auto verify needs loginVerify and a non-empty saved code. A saved row
                    // without a code only prefills the phone.
                    if (this.loginVerify && this.activeCode != null && !this.activeCode.equals("")) {
                        this.autoVerify = true;
                    } else {
                        this.autoVerify = false;
                    }
                    this.phoneInput.setText(this.phoneNumber);
                }
            }
            cursor.close();
        }
        if (this.autoVerify) {
            Util.makeTransparent(this);
            UiUtil.showToast("正在验证，请稍候...",this);
            getAppData().loginAccount(this.phoneNumber, this.activeCode, this.screenId);
        } else {
            getAppData().queryNoticeList();
        }
        // The dialog width is set only in the same non-init mode that applied the dialog theme.
        if (!this.initVerify) {
            Util.setDialogWidth((Activity) this);
        }
    }
}
