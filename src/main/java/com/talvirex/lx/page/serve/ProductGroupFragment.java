/*
 * Container fragment that nests a ProductListFragment built from the same arguments. It handles
 * that list's item picks with a GroupItemListener, which replaces the list with a WebFragment in
 * the same container. It sends no request of its own.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class ProductGroupFragment extends BasePageFragment {
	private String tag = "Fragment_content_tzzbh_group";
	private ProductListFragment listFragment;

	public static ProductGroupFragment newInstance(Bundle param1) {
		ProductGroupFragment fragment = new ProductGroupFragment();
		fragment.setArguments(param1);
		return fragment;
	}

	public ProductGroupFragment() {
	}

	@Override
	public String buildRequest(int index) {
		return null;
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.a_eno_activity_linear_1_name3, container, false);

		// The list is placed in R.id.fragment_linear_3, the same container GroupItemListener later
		// replaces into.
		transaction = fragmentManager.beginTransaction();
		listFragment = ProductListFragment.newInstance(getArguments());
		transaction.replace(R.id.fragment_linear_3, listFragment);
		transaction.commit();

		listFragment.setItemListener(new GroupItemListener(this));

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
