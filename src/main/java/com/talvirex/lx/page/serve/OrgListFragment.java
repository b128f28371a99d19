/*
 * Lists organisations from the "url" argument, each row a title that expands to show its
 * description when tapped. onCreateView starts the request and then creates items and the
 * OrgListAdapter that reads it, while OrgItemClickListener toggles an item's selected flag.
 * onResult turns each row of the first result set into a TitledItem built from org_name and
 * org_desc.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

import java.util.ArrayList;

public class OrgListFragment extends BasePageFragment {
    private String tag = "Fragment_content_lxjs_yywd";
	private String url;
	private ListView listView;
	ArrayList items;
	OrgListAdapter adapter;

	public static OrgListFragment newInstance(Bundle paramBundle) {
		OrgListFragment localYywdFragment = new OrgListFragment();
		localYywdFragment.setArguments(paramBundle);
		return localYywdFragment;
	}


	@Override
	public String buildRequest(int id) {
		return url;
	}

	@Override
	public void onResult(int id, RecordSet[] result) {
		// Rows are appended to items, which is not cleared here, so each delivered result adds its
		// rows after any already present; an empty set only triggers the notify.
		result[0].moveFirst();
		while (true) {
			if (result[0].isEof()) {
				adapter.notifyDataSetChanged();
				return;
			}
			 String title = result[0].getString("org_name");
			 String content = result[0].getString("org_desc");
			TitledItem item = new TitledItem(this,title,content);
			items.add(item);
			result[0].moveNext();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle localBundle = getArguments();
		url = localBundle.getString("url");
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.a_eno_fragment_yywd, paramViewGroup, false);
		listView = (ListView) localView.findViewById(R.id.list_zx_sy);
		progressBar15 = (ProgressBar) localView.findViewById(R.id.progressBar01);
		// onResult uses items and adapter, which are created just after this call, so both must
		// exist before the result is delivered.
		request(progressBar15, 0, null, false);
		items = new ArrayList();
		adapter = new OrgListAdapter(this, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrgItemClickListener(this));
		return localView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
