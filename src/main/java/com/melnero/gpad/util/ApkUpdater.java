/*
 * Downloads an update package on a background thread while a spinner dialog shows, then offers the
 * package to the system installer. The Handler is bound to the thread that builds this object, so
 * postProgress and postFinished let the download thread run UI work there; construct it on the
 * main thread. startDownload shows the dialog before it starts UpdateDownloadThread, so
 * progressDialog is already set when that thread runs.
 */
package com.melnero.gpad.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;

import java.io.File;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

/**
 * apk升级辅助类，用于后台处理apk下载以及安装
 * 
 */
public class ApkUpdater {
	private Handler handler = new Handler();
	HttpGet request = null;

	ProgressDialog progressDialog;
	private BaseActivity activity;
	InputStream input = null;

	public ApkUpdater(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理apk下载时的进度对话框
	 */
	private void showProgressDialog(){
        // On Honeycomb and later the dialog uses the app's dialogTheme style.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	progressDialog = new ProgressDialog(activity, R.style.dialogTheme);
        }else{
        	progressDialog = new ProgressDialog(activity);
        }
       
        progressDialog.setTitle("");
        progressDialog.setMessage("");
        progressDialog.setButton("", new ApkCancelListener(this));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
	}
	
	final void postProgress(){
		handler.post(new ApkProgressRunnable(this));
	}
	
	final void showMessage(String msg){
		// setCancelable(false) keeps the back key from dismissing the message.
		Dialog dialog = Util.createTwoButtonDialog(activity, "", msg, "", null, null, null);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	final void postFinished(){
		handler.post(new ErrorToastTask(this));
	}
	
	/**
	 * Opens the file with ACTION_VIEW and the package-archive MIME type so the system installer
	 * handles it; apkFile must already hold the full download.
	 */
	final void installApk(){
		Logger.log("Updater","begin install file");
		Intent intent =new Intent(Intent.ACTION_VIEW);   
		 intent.setDataAndType(Uri.fromFile(apkFile()),   
		  "application/vnd.android.package-archive");  
		 activity.startActivity(intent);
	}
	
	/** The package lies in the app's own files folder, where no other app can replace it. */
	final File apkFile(){
		return new File(activity.getFilesDir(), "dzhUpdate.apk");
	}
	
	public void startDownload(String url){
		Logger.log("Updater","begin download file"+Environment.getExternalStorageDirectory());
		showProgressDialog();
		(new UpdateDownloadThread(this, url)).start();
	}
}
