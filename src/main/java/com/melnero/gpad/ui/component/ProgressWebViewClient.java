/*
 * Drives a loading dialog for a FundLinePanel's WebView. Page start shows the dialog when
 * AppConfig.webLoadingOn is set, creating it on first use. Page finish or a load error dismisses
 * it. The dialog is stored on the panel, so one instance is reused across loads.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.util.Util;

class ProgressWebViewClient extends WebViewClient {

	final FundLinePanel panel;

	ProgressWebViewClient(FundLinePanel owner) {
		panel = owner;
	}

	@Override
    public void onPageFinished(WebView view, String url) {
		// The layout reset runs only when a dialog was showing, so with webLoadingOn off the
		// WebView keeps its params.
		if (panel.dialog != null && panel.dialog.isShowing()) {
			panel.dialog.dismiss();
			panel.webView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (com.melnero.gpad.AppConfig.webLoadingOn) {
			if (panel.dialog != null && !panel.dialog.isShowing()) {
				panel.dialog.show();
			} else if (panel.dialog == null) {
				// The dialog is built once from the panel's screen, made cancelable, and offset by
				// two dimension values before it is shown.
				panel.dialog = new Dialog(panel.screen, R.style.dialogTheme);
				panel.dialog.setContentView(R.layout.loadingDialog);
				panel.dialog.setCancelable(true);
				WindowManager.LayoutParams params = panel.dialog.getWindow().getAttributes();
				params.x = Util.getDimensionPixels(panel.screen, R.dimen.loadingDialogX);
				params.y = Util.getDimensionPixels(panel.screen, R.dimen.loadingDialogY);
				panel.dialog.onWindowAttributesChanged(params);
				panel.dialog.show();
			}
		}
	}

	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (panel.dialog != null && panel.dialog.isShowing())
			panel.dialog.dismiss();
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps every link inside this WebView.
		view.loadUrl(url);
		return true;
	}

}
