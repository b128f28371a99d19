/*
 * Hosts a two-pane news screen. onCreateView puts a NewsListFragment, built from this fragment's
 * own arguments, into the first container and registers this fragment as its selection listener.
 * When an item is picked, onResponse builds a query string from the news and type ids. It then
 * swaps a NewsDetailFragment, VideoFragment or PdfDetailFragment into the second container, chosen
 * by the type that onCreate read from the arguments. onCreate must run before onResponse so that
 * type is set.
 */
package com.talvirex.lx.page.information;

import com.talvirex.lx.page.serve.BasePageFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;

public class InfoTabFragment extends BasePageFragment  implements RequestCallback {
	private BasePageFragment detailFragment;
	private NewsListFragment listFragment;
	private String fragmentTag = "Fragment_infor_common";
	/**
	 * Content kind from the "type" argument; while it stays -1 it matches no branch in onResponse,
	 * so the transaction there is committed with no pane change.
	 */
	private int type = -1;

	public static InfoTabFragment newInstance(Bundle args) {
		InfoTabFragment fragment = new InfoTabFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This fragment sends no requests of its own, so it returns an empty parameter string and
	 * ignores results.
	 */
	@Override
	public String buildRequest(int type) {
		return "";
	}

	@Override
	public void onResult(int requestType, RecordSet[] recordSets) {
		
	}

	@Override
	public void onResponse(View viewHolder, int position, Bundle bundle, RecordSet rs) {
		// Positions the shared record set on the selected row before the detail pane is created.
		rs.moveTo(position);
		String newsId = "";
		String typeId = "";
		if(bundle != null){
			newsId = bundle.getString("news_id");
			typeId = bundle.getString("type_id");
		}
		transaction = fragmentManager.beginTransaction();
		// Types 2 and 5 share the article view and types 4 and 6 share the PDF view. The three
		// urls differ only in tc_sfuncno and are stored in the same bundle the detail fragment
		// receives as arguments.
		if(type == 2 || type == 5){
			bundle.putString("url", "tc_mfuncno=1100&tc_sfuncno=3&news_id=" + newsId + "&type_id=" + typeId);
			detailFragment = NewsDetailFragment.newInstance(bundle);
			transaction.replace(R.id.fragment_linear_2, detailFragment);
		}else if(type == 3){
			bundle.putString("url", "tc_mfuncno=1100&tc_sfuncno=14&news_id=" + newsId + "&type_id=" + typeId);
			detailFragment = VideoFragment.newInstance(bundle);
			transaction.replace(R.id.fragment_linear_2, detailFragment);
		}else if(type == 4 || type == 6){
			bundle.putString("url", "tc_mfuncno=1100&tc_sfuncno=13&news_id=" + newsId + "&type_id=" + typeId);
			detailFragment = PdfDetailFragment.newInstance(bundle);
			transaction.replace(R.id.fragment_linear_2, detailFragment);
		}
		
		// No pane change is committed while the hosting activity is finishing.
		if(!activity.isFinishing()){
			transaction.commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		
		if (args != null) {
			type = args.getInt("type");
		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_infor_common, container, false);
		Bundle args = getArguments();
		transaction = fragmentManager.beginTransaction();
		listFragment = NewsListFragment.newInstance(args);
		listFragment.setNewsSelectedListener(this);
		transaction.replace(R.id.fragment_linear_1, listFragment);
		transaction.commit();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
}
