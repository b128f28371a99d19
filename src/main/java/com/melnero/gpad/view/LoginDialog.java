/*
 * Shows account popups over a screen and exchanges login, phone-binding and SMS-verification
 * requests with the market network. initView builds the bind-phone layout for screenId 503 and the
 * login layout otherwise; show then centres it on an anchor view, and each init method replaces
 * popupWindow with a new window. Listener classes receive this dialog, and replies come back
 * through handleResponse, directly or via handOn for the popup showOn opened. Results are kept in
 * static AppConfig fields, persisted through settingsStore and reported with activity.showNotice.
 */
package com.melnero.gpad.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.BadgeToolbar;
import com.melnero.gpad.ui.component.TopButtonToolbar;
import com.melnero.gpad.ui.component.ButtonPanel;
import com.melnero.gpad.ui.component.MainToolbar;
import com.melnero.gpad.ui.component.OrderButtonPanel;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;
import android.view.Gravity;

public class LoginDialog {
    PopupWindow popupWindow;
    private View popupView;
    BaseActivity activity;
    /**
     * Set to 2 by initSubmitView; no method of this class reads it.
     */
    private byte step;
    private LayoutInflater inflater;
    /**
     * Width from the popupWidth dimension resource, fixed at construction; popup height always
     * wraps content.
     */
    private final int popupWidth;
    private View anchorView;
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * Looked up by the same view ids as accountInput and passwordInput, so both pairs refer to the
     * same widgets of the login layout.
     */
    private EditText loginAccountInput;
    private EditText loginPasswordInput;
    EditText accountInput;
    EditText passwordInput;
    EditText codeInput;
    PrefsStore settingsStore;
    /**
     * The reduced list drops the third entry; initMenuView uses it once both a phone number
     * (lastQuery) and a user id (pendingQuery) are non-empty.
     */
    private String[] fullMenuItems;
    private String[] reducedMenuItems;
    private ListView menuList;
    private Button submitButton;
    private Button registerButton;
    /**
     * 503 selects the bind-phone flow and keeps verification limits from being stored; handOn
     * ignores replies while it is -1.
     */
    int screenId = 0;
    /**
     * Must hold a decimal int before sendVerifyRequest runs, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    String verifyCode = "";
    /**
     * Sent by sendLoginRequest; a successful login copies them into AppConfig and saves them.
     */
    String pendingAccount = "";
    String pendingPassword = "";

    public LoginDialog(BaseActivity activity, int screenId) {
        fullMenuItems = new String[]{"账户信息", "订购用户登录", "绑定手机号", "重新注册"};
        reducedMenuItems = new String[]{"账户信息", "订购用户登录", "重新注册"};
        this.activity = activity;
        this.screenId = screenId;
        inflater = this.activity.getLayoutInflater();
        popupWidth = Util.getDimensionPixels(this.activity, R.dimen.popupWidth);
        settingsStore = new PrefsStore(this.activity);
    }

    /**
     * Each call inflates a fresh layout and window, so earlier popups are replaced in the fields
     * and view lookups must follow this call. Height -2 is the WRAP_CONTENT constant, and
     * focusable lets the text fields take input.
     */
    private void createPopupView(int layoutId) {
        popupView = inflater.inflate(layoutId, null);
        popupWindow = new PopupWindow(popupView, popupWidth, -2);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popupBackground)));
        popupWindow.update();
    }

    private void showPopup() {
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for an SMS code for the number held in AppConfig.lastQuery.
     */
    final void sendSmsCodeRequest() {
        RequestBuilder smsRequest = new RequestBuilder(2903);
        smsRequest.writeString(AppConfig.lastQuery);
        Packet smsPacket = new Packet(smsRequest, activity.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(smsPacket, true);
        smsRequest.close();
    }

    /**
     * Sends the typed code as an int followed by the phone number.
     */
    final void sendVerifyRequest() {
        RequestBuilder verifyRequst = new RequestBuilder(2904);
        verifyRequst.writeInt(Integer.parseInt(verifyCode));
        verifyRequst.writeString(AppConfig.lastQuery);
        Packet packet = new Packet(verifyRequst, activity.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(packet, true);
        verifyRequst.close();
    }

    /**
     * Only builds the code-entry popup; it appears once showPopup or show is called.
     */
    final void initSubmitView() {
        step = 2;
        createPopupView(R.layout.verifyCodePopup);
        submitButton = (Button)popupView.findViewById(R.id.verifySubmitButton);
        registerButton = (Button)popupView.findViewById(R.id.verifyResendButton);
        codeInput = (EditText)popupView.findViewById(R.id.verifyCodeInput);
        submitButton.setOnClickListener(new StockCodeInputClick(this));
        registerButton.setOnClickListener(new RequestRetryClickListener(this));
    }

    private void initLoginView() {
        createPopupView(R.layout.loginPopup);
        accountInput = (EditText)popupView.findViewById(R.id.loginAccountInput);
        passwordInput = (EditText)popupView.findViewById(R.id.loginPasswordInput);
        primaryButton = (Button)popupView.findViewById(R.id.loginButton);
        secondaryButton = (Button)popupView.findViewById(R.id.loginSecondaryButton);
        ((TextView)popupView.findViewById(R.id.loginNoticeText)).setText(UrlNavigator.stringAt(3));
        ((ImageView)popupView.findViewById(R.id.loginCloseImage)).setOnClickListener(new EmptyClickListener(this));
        CheckBox rememberPassword = (CheckBox)popupView.findViewById(R.id.rememberPasswordCheck);
        // Remember-password starts checked unless sortMode is 1.
        if(AppConfig.sortMode == 1) {
            rememberPassword.setChecked(false);
        } else {
            rememberPassword.setChecked(true);
        }

        rememberPassword.setOnCheckedChangeListener(new CheckedChangeListener(this));
        CheckBox autoLogin = (CheckBox)popupView.findViewById(R.id.autoLoginCheck);
        // Auto-login starts checked unless sortColumn is 1; when checked it also forces
        // remember-password on and sortMode to 0, which makes the saved account and password
        // prefill below.
        if(AppConfig.sortColumn == 1) {
            autoLogin.setChecked(false);
        } else {
            autoLogin.setChecked(true);
            rememberPassword.setChecked(true);
            AppConfig.sortMode = 0;
        }

        autoLogin.setOnCheckedChangeListener(new AutoLoginCheckListener(this, rememberPassword));
        loginAccountInput = (EditText)popupView.findViewById(R.id.loginAccountInput);
        loginPasswordInput = (EditText)popupView.findViewById(R.id.loginPasswordInput);
        // searchText and quoteCode are where a successful login stores the account and password.
        if(AppConfig.sortMode == 0) {
            loginAccountInput.setText(AppConfig.searchText);
            loginPasswordInput.setText(AppConfig.quoteCode);
        }

        primaryButton.setOnClickListener(new LoginSaveClick(this));
        secondaryButton.setOnClickListener(new ConfirmPopupListener(this));
    }

    /**
     * Sends two requests in one packet: 2936 with user id, phone, account and password, and 2949
     * with no payload. A user id shorter than 2 characters becomes 100000, and a phone shorter
     * than 11 characters goes out empty, e.g. a 10-digit lastQuery. A longer pendingQuery must
     * parse as an int.
     */
    final void sendLoginRequest() {
        RequestBuilder[] requests = new RequestBuilder[2];
        requests[0] = new RequestBuilder(2936);
        if(AppConfig.pendingQuery.length() < 2) {
            requests[0].writeInt(100000);
        } else {
            requests[0].writeInt(Integer.parseInt(AppConfig.pendingQuery));
        }

        if(AppConfig.lastQuery.length() < 11) {
            requests[0].writeString("");
        } else {
            requests[0].writeString(AppConfig.lastQuery);
        }

        if(this.pendingAccount.length() == 0) {
            requests[0].writeString("");
        } else {
            requests[0].writeString(this.pendingAccount);
        }

        if(this.pendingPassword.length() == 0) {
            requests[0].writeString("");
        } else {
            requests[0].writeString(this.pendingPassword);
        }

        requests[1] = new RequestBuilder(2949);
        Packet packet = new Packet(requests, activity.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(packet, true);
    }

    public int getScreenId() {
        return this.screenId;
    }

    /** The popup showOn opened last: no screen keeps it, so NetworkManager hands it the replies. */
    private static LoginDialog shown;

    /** Hands a reply to the popup showOn opened over screen, while it shows. */
    public static void handOn(Object screen, Response response) {
        // Passes a reply on only when it belongs to the screen the popup was opened over and
        // screenId is not -1.
        if (shown != null && shown.activity == screen && shown.screenId != -1) {
            shown.handleResponse(response);
        }
    }

    /** Shows the popup over screen for the screenId the bundle carries, as the screens do (callers that started it as a screen). */
    public static void showOn(BaseActivity screen, Bundle bundle) {
        // shown is set before the view is built, so replies can reach this popup as soon as its
        // requests go out.
        LoginDialog popup = shown = new LoginDialog(screen, bundle.getInt("screenId"));
        popup.initView();
        popup.show(screen.getTitleBar().getRoot(), popup.screenId);
    }

    public void show(View anchorView, int screenId) {
        this.anchorView = anchorView;
        this.screenId = screenId;
        showPopup();
        // The dismiss listener is attached to whichever window the last init call created.
        popupWindow.setOnDismissListener(new LoginDialogDismissListener(this));
    }

    /**
     * Handles field 2936 (login result) and field 2904 (verification result) independently. Reads
     * are sequential, so the branch taken decides which bytes are consumed before the trailer that
     * follows.
     */
    public void handleResponse(Response response) {
        byte[] data = response.getField(2936);
        if(data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            int sign = reader.readByte();

            int noticeType;
            Logger.log("LOGIN sign = " + sign);
            // Signs 0, 7 and 10 count as success; 6 and 9 carry a long first, 8 and all other
            // signs do not. Notices: 15 for sign 6, 26 for 8 and 9, 13 for the rest, 7 on success.
            if(sign != 0 && sign != 7 && sign != 10) {
                if(sign == 6) {
                    AppConfig.lastUpdateMs = reader.readLong();
                    noticeType = 15;
                } else if(sign == 9) {
                    AppConfig.lastUpdateMs = reader.readLong();
                    AppConfig.sortColumn = 0;
                    noticeType = 26;
                } else if(sign == 8) {
                    noticeType = 26;
                } else {
                    noticeType = 13;
                }
            } else {
                // Every success sign except 10 carries a long first; skipping it for 10 keeps the
                // trailer aligned.
                if(sign != 10) {
                    AppConfig.lastUpdateMs = reader.readLong();
                }

                AppConfig.autoRefresh = true;
                AppConfig.searchText = this.pendingAccount;
                AppConfig.quoteCode = this.pendingPassword;
                // Saves the accepted credentials under USER_NAME and USER_PASSWORD, which the
                // login view prefills while sortMode is 0.
                this.settingsStore.put("USER_NAME", AppConfig.searchText);
                this.settingsStore.close();
                this.settingsStore.put("USER_PASSWORD", AppConfig.quoteCode);
                this.settingsStore.close();
                AppConfig.sortColumn = 0;
                // Puts whichever of these toolbar types the title bar holds into mode 1; any other
                // toolbar is left unchanged.
                if(this.activity.getTitleBar().getToolbar() instanceof MainToolbar) {
                    ((MainToolbar)this.activity.getTitleBar().getToolbar()).setMode(1);
                } else if(this.activity.getTitleBar().getToolbar() instanceof BadgeToolbar) {
                    ((BadgeToolbar)this.activity.getTitleBar().getToolbar()).setMode(1);
                } else if(this.activity.getTitleBar().getToolbar() instanceof ButtonPanel) {
                    ((ButtonPanel)this.activity.getTitleBar().getToolbar()).setMode(1);
                } else if(this.activity.getTitleBar().getToolbar() instanceof OrderButtonPanel) {
                    ((OrderButtonPanel)this.activity.getTitleBar().getToolbar()).onSelectionChanged(1);
                } else if(this.activity.getTitleBar().getToolbar() instanceof TopButtonToolbar) {
                    ((TopButtonToolbar)this.activity.getTitleBar().getToolbar()).hideButtons(1);
                }

                popupWindow.dismiss();
                noticeType = 7;
            }

            // Only signs 0 and 7 set inputMode to 1; every other sign, including success sign 10,
            // stores 0 under IS_VIP.
            if(sign != 0 && sign != 7) {
                AppConfig.inputMode = 0;
                settingsStore.put("IS_VIP", AppConfig.inputMode);
                settingsStore.close();
            } else {
                AppConfig.inputMode = 1;
                settingsStore.put("IS_VIP", AppConfig.inputMode);
                settingsStore.close();
            }

            // Trailer read for every sign: a long, an int array, then count pairs of index byte
            // and string. Pairs whose index is at or above columnTitles.length are still read,
            // keeping later pairs aligned, but their text is dropped.
            AppConfig.lastSaveMs = reader.readLong();
            Logger.log("Globe.limits = " + AppConfig.lastSaveMs);
            AppConfig.columnWidths = reader.readIntArray();
            int count = reader.readUnsignedShort();

            for(int i = 0; i < count; ++i) {
                int index = reader.readByte();
                String text = reader.readString();
                if(index < AppConfig.columnTitles.length) {
                    AppConfig.columnTitles[index] = text;
                }
            }

            activity.showNotice(noticeType, null, null);
        }

        data = response.getField(2904);
        if(data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            int sign = reader.readByte();

            // Sign 0 saves the phone, the returned user id and a SYSTEM_ID of headerText plus "A";
            // signs 2 and 4 give notice 8 and any other sign notice 9, both clearing lastQuery.
            switch(sign) {
                case 0:
                    settingsStore.put("PHONE_NUMBER", AppConfig.lastQuery);
                    settingsStore.close();
                    AppConfig.pendingQuery = "" + reader.readInt();
                    settingsStore.put("USER_ID", AppConfig.pendingQuery);
                    settingsStore.close();
                    settingsStore.put("SYSTEM_ID", AppConfig.headerText + "A");
                    settingsStore.close();
                    // The long and int array are always read, but they are stored only outside the
                    // 503 bind flow.
                    long limit = reader.readLong();
                    int[] limits = reader.readIntArray();
                    if(this.screenId != 503) {
                        AppConfig.lastSaveMs = limit;
                        AppConfig.columnWidths = limits;
                        settingsStore.put("LIMITS", AppConfig.lastSaveMs);
                        settingsStore.close();
                    }

                    popupWindow.dismiss();
                    activity.showNotice(36, null, null);
                    break;
                case 2:
                case 4:
                    AppConfig.lastQuery = "";
                    activity.showNotice(8, null, null);
                    break;
                default:
                    AppConfig.lastQuery = "";
                    activity.showNotice(9, null, null);
            }
        }

    }

    public void initView() {
        if(this.screenId == 503) {
            this.initBindPhoneView();
        } else {
            this.initLoginView();
        }

    }

    public void initMenuView() {
        createPopupView(R.layout.accountMenuPopup);
        menuList = (ListView)popupView.findViewById(R.id.accountMenuList);
        if(AppConfig.lastQuery.length() != 0 && AppConfig.pendingQuery.length() != 0) {
            menuList.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, reducedMenuItems));
        } else {
            menuList.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, fullMenuItems));
        }

        menuList.requestFocus();
        menuList.setOnItemClickListener(new EmptyItemClickListener(this));
    }

    public void initBindPhoneView() {
        createPopupView(R.layout.bindPhonePopup);
        Button submitButton = (Button)popupView.findViewById(R.id.bindPhoneSubmitButton);
        // The submit listener is given the phone field itself, since this view keeps no field for
        // it.
        final EditText phoneInput = (EditText) popupView.findViewById(R.id.bindPhoneInput);
        submitButton.setOnClickListener(new PhoneInputClick(this, phoneInput));
    }
}
