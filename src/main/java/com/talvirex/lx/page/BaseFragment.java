/*
 * Abstract base for the page fragments that talk to the server. onCreate caches the host activity,
 * the ENOSystem application object and the fragment manager, then binds the header images. request
 * wraps the fragment and a request code in a FragmentRequestCallback and hands it to the system
 * connection. The callback then pulls the query from buildRequest and returns results through
 * onResult with that same code, and the shared destroyed flag lets it drop results that arrive
 * after onDestroy.
 */
package com.talvirex.lx.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvirex.net.packet.Packet;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.ENOSystem;

public abstract class BaseFragment extends Fragment {

	public ProgressBar progressBar;
	public FragmentManager fragmentManager;
	public FragmentTransaction transaction;
	public ImageView backImage, editImage1, editImage2, editImage3;
	public ENOSystem system;
	private String tag = "Fragment_Base";
	public Activity activity = null;
	/**
	 * Called from FragmentRequestCallback.getParams, so the input fields are read when the request
	 * runs, not when it is queued.
	 */
	public abstract String buildRequest(int requestCode);

	/**
	 * For example, ids 7 and 3 give tc_mfuncno=1100&tc_sfuncno=5&news_id=7&type_id=3.
	 */
	protected String buildNewsParams(String newId, String newsTypeId) {
		StringBuffer params = new StringBuffer();
		params.append("tc_mfuncno=1100").append("&tc_sfuncno=5");
		params.append("&news_id=").append(newId);
		params.append("&type_id=").append(newsTypeId);
		return params.toString();
	}
	/**
	 * Searches the activity's views, not this fragment's, so any id absent there leaves that field
	 * null.
	 */
	public void bindViews() {
		editImage1 = (ImageView) activity.findViewById(R.id.imageEdit1);
		editImage2 = (ImageView) activity.findViewById(R.id.imageEdit2);
		editImage3 = (ImageView) activity.findViewById(R.id.imageEdit3);
		backImage = (ImageView) activity.findViewById(R.id.imageBack);
	}

	public abstract void onResult(int requestCode, RecordSet[] recordSet);

	public void showSystemDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("系统提示").setMessage(message)
				.setPositiveButton("确定", new SystemDialogCancelListener(this))
				.show();
	}

	public void request(ProgressBar progressBar, int requestCode, Packet requestPacket,
			boolean innerUse) {
		FragmentRequestCallback callback = new FragmentRequestCallback(this,
				requestCode);
		system.getConnection().request(callback, activity, progressBar, requestPacket);
	}

	protected String buildNewsInfoParams(String newsId, String newTypeId) {
		StringBuffer params = new StringBuffer();
		params.append("tc_mfuncno=560").append("&tc_sfuncno=19");
		params.append("&news_id=").append(newsId);
		params.append("&type_id=").append(newTypeId);
		return params.toString();
	}

	public void showWarningDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message)
				.setNeutralButton("确定", new NoopDialogListener(this)).show();
	}

	boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The cast throws ClassCastException unless the application object is an ENOSystem.
		system = (ENOSystem) getActivity().getApplication();
		fragmentManager = getFragmentManager();
		// Must follow the activity assignment above, since bindViews reads activity.
		bindViews();
		destroyed = false;
	}
	
	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

}
