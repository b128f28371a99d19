/*
 * Keeps news links inside the panel and shows a progress dialog while pages load: every link opens
 * in the panel's detail WebView, and the dialog is shown on page start and dismissed on finish or
 * error. The dialog lives on the owning NewsTabPanel and is shared by these callbacks.
 */
package com.melnero.gpad.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

class NewsListWebViewClient extends WebViewClient {
	final NewsTabPanel owner;
	NewsListWebViewClient(NewsTabPanel newsTabPanel) {
		this.owner=newsTabPanel;
	}
	/**
	 * Returning true stops this WebView from navigating itself; the URL loads in detailWebView
	 * instead.
	 */
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                   owner.detailWebView.loadUrl(url);
                   return true;
           }
           @Override
           public void onPageStarted(WebView view, String url, Bitmap favicon) {
                   // Init. progress dialog
                   if (owner.popupDialog == null) {
                       // Built only on the first page start and reused for later loads; the back
                       // key can cancel it.
                       owner.popupDialog = new Dialog(owner.activity, R.style.dialogTheme);
                       owner.popupDialog.setContentView(R.layout.progressLayout);
                       owner.popupDialog.setCancelable(true);
                   }
                   // Show progress dialog unless the activity is paused
                   if (!owner.activity.isPaused()) {
                       owner.popupDialog.show();
                   }
           }

           @Override
           public void onPageFinished(WebView view, String url) {
                   // Close progress dialog
                   if (owner.popupDialog != null) {
                       // isShowing is checked so a dialog never shown, because the activity was
                       // paused, or already dismissed is left alone.
                       if (owner.popupDialog.isShowing()){
                            owner.popupDialog.dismiss();
                       }
                   }
           }

           @Override
           public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                   // Close progress dialog
                   if (owner.popupDialog != null) {
                       if (owner.popupDialog.isShowing()){
                             owner.popupDialog.dismiss();
                       }
                   }
           }
}
