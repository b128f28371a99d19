/*
 * Bridges a network task and a BaseFragment. getParams asks the fragment for the query under the
 * "url" key, using the task id as the request code, and onResult routes the reply back to that
 * fragment.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.util.Log;

import com.talvirex.lx.task.NetTask;
import com.talvirex.net.data.RecordSet;

public class FragmentRequestCallback extends NetTask {

	final BaseFragment fragment;

	public FragmentRequestCallback(BaseFragment activity, int requestCode) {
		super(requestCode);
		this.fragment = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public boolean onError(java.lang.String errorInfo) {
		return false;
	}

	

	@Override
	public boolean onResult(RecordSet[] recordSets, Bundle bundle) {
		// Replies that arrive after onDestroy, or that carry no record sets, are skipped, so
		// fragment onResult code can read index 0.
		if (fragment.destroyed || recordSets.length == 0) {
			return true;
		}
		// An error flag on the first set shows the fragment's system dialog instead of calling
		// onResult.
		if (recordSets[0].hasError()) {
			fragment.showSystemDialog(fragment.activity, recordSets[0].getErrorMessage());
		} else {
			Log.i("into", getTaskId()+"");
			fragment.onResult(getTaskId(), recordSets);
		}
		return false;
		
	}

	@Override
	public Bundle getParams() {
		Bundle bundle = new Bundle();
		bundle.putString("url", fragment.buildRequest(getTaskId()));
		 return bundle;
	}

}
