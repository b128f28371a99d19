/*
 * Centered popup holding a WebView with JavaScript enabled. The page starts loading in the
 * constructor, before the popup is ever shown. show records the anchor and displays the popup, and
 * hide dismisses it. toggle re-shows an open popup after closing any dialog held in the dialog
 * field.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.Util;

public class WebPopup {
    Dialog dialog;
    BaseActivity activity;
    private final int width;
    private final int height;
    private PopupWindow popup;
    private View contentView;
    private LayoutInflater inflater;
    private View anchor;
    private WebView webView;

    /**
     * A width or height of 0 falls back to the default dimensions, as in TipPopup, and the URL is
     * loaded at once.
     */
    public WebPopup(BaseActivity activity, int paramInt1, int paramInt2, String paramString) {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        if (paramInt1 != 0) {
            this.width = paramInt1;
        } else {
            this.width = Util.getDimensionPixels(this.activity, R.dimen.dimen133);
        }
        if (paramInt2 != 0) {
            this.height = paramInt2;
        } else {
            this.height = Util.getDimensionPixels(this.activity, R.dimen.dimen132);
        }
        this.contentView = this.inflater.inflate(R.layout.web_pop_menu_layout, null);
        this.webView = ((WebView) this.contentView.findViewById(R.id.webView));
        this.webView.getSettings().setJavaScriptEnabled(true);
        Util.setZoomDensity(this.webView);
        this.webView.setWebViewClient(new LoadingWebViewClient(this));
        this.webView.loadUrl(paramString);
        this.popup = new PopupWindow(this.contentView, this.width, this.height);
        this.popup.setFocusable(true);
        this.popup.setTouchable(true);
        this.popup.setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.shadow)));
        this.popup.update();
    }

    private void showPopup() {
        this.popup.showAtLocation(this.anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Acts only while showing: it closes the dialog if it is open, dismisses the popup and shows
     * it again at the same anchor. When the popup is hidden it does nothing. The anchor is always
     * set here, because the popup can only have been opened through show.
     */
    public void toggle() {
        if (isShowing()) {
            if ((this.dialog != null) && (this.dialog.isShowing())) {
                this.dialog.dismiss();
            }
            hide();
            showPopup();
        }
    }

    public void show(View view) {
        this.anchor = view;
        showPopup();
    }

    public void hide() {
        this.popup.dismiss();
    }

    public boolean isShowing() {
        return this.popup.isShowing();
    }
}
