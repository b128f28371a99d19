/*
 * Activity shown at launch that displays a notice dialog the user cannot cancel, then leaves
 * through showScreenTitle. initLayout reads the dialog type (default 1) and the title from the
 * intent extras, falls back to the broker name plus a notice suffix, and calls showDialog, which
 * builds the dialog in onCreateDialog. showScreenTitle registers the account with TradeSession
 * when the local trade database lacks it, starts the screen chosen by AppConfig.firstView, and
 * finishes this activity.
 */
package com.melnero.gpad.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

/**
 * Shows a launch notice dialog, then opens the start screen chosen by firstView.
 */
public class LaunchScreen extends BaseActivity {
    /**
     * Selects the dialog that onCreateDialog builds; the cases handled are 1, 2 and 3.
     */
    private int dialogType = 1;
    /**
     * Null or empty is replaced in initLayout, and dialog type 2 overwrites it.
     */
    private String title = null;

    final void showScreenTitle() {
        String username = TradeSession.getAccount();
        // hasTrader is checked first, so handleUnknownAccount runs only for an account missing
        // from the trade database.
        if (!TradeDbHelper.getInstance(this).hasTrader(username)) {
            TradeSession.handleUnknownAccount(username);
        }
        routeToHome();
        // Finishing after the next screen starts keeps this launch screen out of the back stack.
        finish();
    }

    private void routeToHome() {
        // firstView values 0 to 5 each pick a start screen. Any other value opens nothing, but the
        // caller still finishes this screen.
        if (AppConfig.firstView == 0) {
            startScreen(StockTablePage.class);
        } else if (AppConfig.firstView == 3) {
            // Value 3 opens the list screen as screenId 4001 with type 1; values 1 and 2 use 1100
            // and 1110 and pass no type extra.
            Bundle bundle = new Bundle();
            bundle.putInt("screenId", 4001);
            bundle.putInt("type", 1);
            startScreen(HangqingListScreen.class, bundle);
        } else if (AppConfig.firstView == 1) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("screenId", 1100);
            startScreen(HangqingListScreen.class, bundle2);
        } else if (AppConfig.firstView == 2) {
            Bundle bundle3 = new Bundle();
            bundle3.putInt("screenId", 1110);
            startScreen(HangqingListScreen.class, bundle3);
        } else if (AppConfig.firstView == 4) {
            // Values 4 and 5 open web pages instead: the configured start URL under screen 6001,
            // or the signed portal URL under screen 6002.
            UrlNavigator.handleUrlWithScreen(this, null, AppConfig.startPageUrl, null, 6001);
        } else if (AppConfig.firstView == 5) {
            UrlNavigator.handleUrlWithScreen(this, null, UrlNavigator.buildSignedUrl("http://portal.example/market/"), null, 6002);
        }
    }

    @Override // com.melnero.gpad.BaseActivity
    public void initLayout() {
        this.screenId = 101;
        setContentView(R.layout.layout5);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // When the type extra is missing, getInt returns the default, so dialogType stays 1.
            this.dialogType = extra.getInt("type", 1);
            this.title = extra.getString("KEY_TITLE");
        }
        // With no KEY_TITLE extra and a brokerName of "X", the title becomes "X公告".
        if (this.title == null || this.title.length() <= 0) {
            this.title = AppConfig.brokerName + "公告";
        }
        // showDialog passes this id to onCreateDialog the first time, and the activity reuses the
        // dialog it built on later calls.
        showDialog(this.dialogType);
    }

    @Override // com.melnero.gpad.BaseActivity
    public void loadData() {
    }

    @Override // com.melnero.gpad.BaseActivity
    public void releaseResources() {
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        String msg = null;
        String secondText = null;
        DialogInterface.OnClickListener dialogListener1 = null;
        DialogConfirmClick dialogListener2 = null;
        // An id other than 1, 2 or 3 leaves msg and both listeners null, and the dialog is still
        // built.
        switch (id) {
            case 1:
                msg = getString(R.string.okText);
                dialogListener1 = new ConfirmDialogListener(this);
                break;
            case 2:
                // Type 2 replaces the title with a fixed string and discards any KEY_TITLE value.
                this.title = getString(R.string.altNoticeTitle);
                msg = getString(R.string.okText);
                dialogListener1 = new DialogOkListener(this);
                break;
            case 3:
                msg = getString(R.string.agreeText);
                secondText = getString(R.string.cancelText);
                // Only type 3 gets a second button text and its own listener.
                dialogListener1 = new FirstWarnDialogListener(this);
                dialogListener2 = new DialogConfirmClick(this);
                break;
        }
        // The dialog body is AppConfig.pendingAction for every type.
        Dialog dialog = Util.createTwoButtonDialog(this, this.title, AppConfig.pendingAction, msg, secondText, dialogListener1, dialogListener2);
        // The dialog cannot be cancelled, so the user has to press a button to get past it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
