/*
 * Opens the saved attachment. For any message, whatever its what value, it builds an open-file
 * intent for lxzq/ plus the fragment's fileName under external storage and starts it from the
 * fragment.
 */
package com.talvirex.lx.page.information;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talvirex.file.FileIntentFactory;

class PdfOpenHandler extends Handler{
	final PdfDetailFragment pdfFragment;
	
	PdfOpenHandler(PdfDetailFragment pdfFragment){
		this.pdfFragment = pdfFragment;
	}
	
	@Override
	public void handleMessage(Message message){
		Intent intent = FileIntentFactory.getOpenFileIntent(Environment.getExternalStorageDirectory() + "/lxzq/" + pdfFragment.fileName);
		pdfFragment.startActivity(intent);
	}
}
