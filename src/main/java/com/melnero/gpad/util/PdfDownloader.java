/*
 * Downloads a PDF report on a background thread behind a horizontal progress dialog, then opens it
 * in an installed viewer. The Handler is bound to the thread that constructs this object, so
 * postProgress and postFinished let the download thread schedule UI work there; build it on the
 * main thread. startDownload shows the dialog before it starts PdfDownloadThread, so
 * progressDialog is already set when that thread runs.
 */
package com.melnero.gpad.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.talvirex.file.LocalFileProvider;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

/**
 * PDF下载辅助类，用于后台下载并打开查看
 * 
 */
public class PdfDownloader {
	private Handler handler = new Handler();
	HttpGet request = null;
	
	ProgressDialog progressDialog;
	BaseActivity activity;
	InputStream input = null;
	FileOutputStream output = null;
	
	public PdfDownloader(BaseActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 处理下载时的进度对话框
	 */
	private void showProgressDialog(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	        progressDialog = new ProgressDialog(activity, R.style.dialogTheme);
        }else{
        	progressDialog = new ProgressDialog(activity);
        }
       
        progressDialog.setTitle("");
        progressDialog.setMessage("");
        progressDialog.setButton("", new CancelDownloadClickListener(this));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
	}
    
	final void postProgress(){
		handler.post(new DismissDownloadTask(this));
	}
	
	final void showMessage(String msg){
		Dialog dialog = Util.createTwoButtonDialog(activity, "", msg, "", null, null, null);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	final void postFinished(){
		handler.post(new PdfFinishRunnable(this));
	}
	
	final void openPdf(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The read grant gives the receiving viewer temporary access to the Uri, which points at
		// dzhreport.pdf in the app's private files folder.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri uri = LocalFileProvider.uriFor(activity.getFileStreamPath("dzhreport.pdf"));
		intent.setDataAndType(uri, "application/pdf");
		// Checking for a matching activity first avoids the ActivityNotFoundException that
		// startActivity throws when no PDF viewer is installed; a toast is shown instead.
		if(activity.getPackageManager().queryIntentActivities(intent, 0).size() == 0){
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}else{
			activity.startActivity(intent);
		}
	}
	
	public void startDownload(String url){
		showProgressDialog();
		(new PdfDownloadThread(this, url)).start();
	}
}
