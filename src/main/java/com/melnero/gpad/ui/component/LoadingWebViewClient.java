/*
 * Shows and hides a loading dialog stored on the owning WebPopup while its WebView loads.
 * onPageStarted creates the dialog on first use and reuses it afterwards, but only when
 * AppConfig.webLoadingOn is set. onPageFinished and onReceivedError dismiss the dialog if it is
 * showing. The dialog field is shared with WebPopup.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.Util;

class LoadingWebViewClient extends WebViewClient {

	final WebPopup owner;
	
	LoadingWebViewClient(final WebPopup webPopup) {
		super();
		this.owner = webPopup;
	}

	@Override
	public void onPageFinished(WebView paramWebView, String paramString) {
		// The null check is needed because a dialog exists only after a page has started with
		// webLoadingOn set.
		if (owner.dialog != null) {
			if (owner.dialog.isShowing())
				owner.dialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		// When the flag is off, no dialog is shown here, though finish and error still dismiss one
		// that is left showing.
		if(com.melnero.gpad.AppConfig.webLoadingOn){
			if (owner.dialog != null) {
				if (owner.dialog.isShowing() == false)
					owner.dialog.show();
			} else {
				owner.dialog = new Dialog(owner.activity, R.style.loadingDialogStyle);
				owner.dialog.setContentView(R.layout.loadingDialog);
				// Cancelable, so the back key can close it while a page is still loading.
				owner.dialog.setCancelable(true);
				Window localWindow = owner.dialog.getWindow();
				localWindow.setGravity(Gravity.CENTER);
				owner.dialog.show();
			}
		}
	}

	@Override
	public void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		if (owner.dialog != null) {
			if (owner.dialog.isShowing()) {
				owner.dialog.dismiss();
			}
		}
	}
}
