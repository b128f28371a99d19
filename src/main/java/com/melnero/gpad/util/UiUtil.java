/*
 * Small UI helpers for inflating layouts, showing centred toasts and showing an alert dialog on
 * request.
 */
package com.melnero.gpad.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.melnero.gpad.R;

public class UiUtil {
	
	public static View inflate2(int layoutId, Activity activity){
		return activity.getLayoutInflater().inflate(layoutId, null);
	}
	
	/**
	 * 弹出提示信息。
	 *
	 * @param text
	 *            提示语。
	 */
	public static void showToast(String text, Activity a) {
		Toast t = Toast.makeText(a, text, Toast.LENGTH_SHORT);
		// The toast is centred, then lifted 60 pixels by the negative y offset.
		t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -60);
		t.show();
	}
	
	/**
	 * 弹出提示对话框。
	 * @param message 提示语。
	 */
	public static void showAlert(String message, Activity a, boolean show) {
		if(show) {
			// The confirm button gets a NoOpClickListener, and nothing is shown when show is
			// false.
			Util.createTwoButtonDialog(a, a.getString(R.string.alertTitle), message, a.getString(R.string.confirm), null, new NoOpClickListener(), null).show();
		}
	}

}
