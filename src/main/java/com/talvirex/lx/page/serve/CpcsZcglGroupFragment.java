/*
 * Hosts a CpcsZcglFragment: onCreateView inflates the container layout and, in the same call,
 * replaces fragment_linear_3 with a new child built from this fragment's own arguments. It
 * requests nothing itself, since buildRequest returns null and onResult ignores results.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class CpcsZcglGroupFragment extends BasePageFragment {
    private String tag = "Fragment_content_cpcs_zcgl_group";
	private CpcsZcglFragment childFragment;

	public static CpcsZcglGroupFragment newInstance(Bundle paramBundle) {
		CpcsZcglGroupFragment localCpcszcglGroupFragment = new CpcsZcglGroupFragment();
		localCpcszcglGroupFragment.setArguments(paramBundle);
		return localCpcszcglGroupFragment;
	} 

	@Override
	public String buildRequest(int id) {
		return null;
	}

	@Override
	public void onResult(int id, RecordSet[] result) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.a_eno_activity_linear_1_name3, paramViewGroup, false);
		transaction = fragmentManager.beginTransaction();
		// The arguments are passed on unchanged, so the child reads the same "url"; each call of
		// onCreateView commits a new child.
		childFragment = CpcsZcglFragment.newInstance(getArguments());
		transaction.replace(R.id.fragment_linear_3, childFragment);
		transaction.commit();
		return localView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
