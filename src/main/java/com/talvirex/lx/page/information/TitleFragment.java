/*
 * Shows the list of information types. The first load requests them over the network and keeps the
 * result in the system object's results. Later views reuse that result, so onCreateView either
 * sends the request or replays onResult with the stored sets. Clicking a type opens its
 * InfoListFragment, and the close button finishes the activity.
 */
package com.talvirex.lx.page.information;

import com.talvirex.lx.page.serve.BasePageFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.view.MyListView;

public class TitleFragment extends BasePageFragment {
	
	private MyListView listView;
	private ProgressBar progressBar10;
	private TitleAdapter adapter;
	RecordSet data;
	private ImageView closeButton;
	@Override
	public String buildRequest(int i) {
		String request =  "tc_mfuncno=560&tc_sfuncno=3";
		return request;
	}
	
	@Override
	public void onResult(int i, RecordSet[] rss) {
		data = rss[0];
		// Only the first result is stored. Later ones refresh this fragment but leave the stored
		// copy as it was.
		if(system.getResults() == null){
			system.setResults(rss);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.a_eno_fragment_infor_title_1, container, false);
			listView = (MyListView) fragmentView.findViewById(R.id.list_zxgp);
			progressBar10 = (ProgressBar) fragmentView.findViewById(R.id.progressBar01);
			adapter = new TitleAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new TitleItemClickListener(this));
			if(system.getResults() == null){
				request(progressBar10, 0,null,false);
			}else{
				onResult(0, system.getResults());
			}
			closeButton = (ImageView) fragmentView.findViewById(R.id.close);
			closeButton.setOnClickListener(new CloseClickListener(this));
		return fragmentView;
	}
}
