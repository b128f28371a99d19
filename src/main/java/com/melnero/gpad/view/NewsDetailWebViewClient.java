/*
 * Shows a loading dialog on the NewsTabPanel while a page loads, and dismisses it when the page
 * finishes or fails. The dialog is created on the first page start and kept in the panel's dialog
 * field, so later loads reuse it. Links are never loaded inside the WebView: URLs ending in "pdf"
 * go to a PdfDownloader, and all others are dropped.
 */
package com.melnero.gpad.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.PdfDownloader;

class NewsDetailWebViewClient extends WebViewClient
{
    
    final NewsTabPanel screen;
    
    NewsDetailWebViewClient(NewsTabPanel screen)
    {
        super();
        this.screen = screen;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        if(screen.dialog != null && screen.dialog.isShowing()){
            screen.dialog.dismiss();
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        if(screen.dialog == null){
            screen.dialog = new Dialog(screen.activity, R.style.dialogTheme);
            screen.dialog.setContentView(R.layout.layout66);
            screen.dialog.setCancelable(true);
        }
        
        // No dialog is shown for loads that start while the activity is paused, though the dialog
        // object is still created.
        if(!screen.activity.isPaused()){
            screen.dialog.show();
        }
    }
    
    
    
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
        if (screen.dialog != null && screen.dialog.isShowing())
        {
            screen.dialog.dismiss();
        }

    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.endsWith("pdf"))
        {
            PdfDownloader pdfDownloader = new PdfDownloader(screen.activity);
            pdfDownloader.startDownload(url);
        }
        // Returning true tells WebView the app has handled the URL, so the view stays on the
        // current page for every link, PDF or not.
        return true;
    }
}
