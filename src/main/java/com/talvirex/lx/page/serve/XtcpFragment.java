/*
 * Shows news titles for one product chosen from a serialized record set passed in the arguments.
 * onCreate parses the bytes, moves to the row at index, and reads prd_link and prd_id. A non-empty
 * link is cut down to its query part, and buildRequest adds a fixed begin=0&end=100 range to it.
 * onCreateView sends request 0, and onResult fills the list from news_title in the second record
 * set of the response.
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
import com.talvirex.lx.page.SingleTextListAdapter;

public class XtcpFragment extends BasePageFragment {
	private String logTag = "Fragment_content_cpcs_xtcp";
	private ListView listView;
	private SingleTextListAdapter adapter;
	private String[] titles;
	/**
	 * Holds the record sets parsed from the arguments until onResult replaces them with the
	 * response.
	 */
	RecordSet[] resultSet;
	private String url;
	private String productId;

	public static XtcpFragment newInstance(Bundle args) {
		XtcpFragment f = new XtcpFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public String buildRequest(int requestCode) {
		// When the link was empty, url stays "", and the query is only the range.
		String u = (new StringBuilder(String.valueOf(url)))
				.append("&begin=0&end=100").toString();
		return u;
	}

	@Override
	public void onResult(int i, RecordSet[] results) {
		resultSet = results;
		results[1].moveFirst();
		// titles is sized by getRowCount and filled by walking from the first row to EOF.
		titles = new String[results[1].getRowCount()];
		int j = 0;
		for (; !results[1].isEof(); j++) {
			titles[j] = results[1].getString("news_title");
			results[1].moveNext();
		}

		adapter = new SingleTextListAdapter(activity, titles);
		adapter.setSelected(-1);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		resultSet = RecordSet.parse(bundle.getByteArray("rs"), 0);
		StringBuffer buffer = new StringBuffer();
		// The cursor is placed on the row given by the index argument before prd_link and prd_id
		// are read.
		resultSet[0].moveTo(bundle.getInt("index"));
		url = resultSet[0].getString("prd_link");
		productId = resultSet[0].getString("prd_id");
		// A non-empty link keeps only the part after the first "?", or "" without one.
		// With an empty link, names of rows whose partenid equals this prd_id are gathered, each
		// ending in "|".
		if (!"".equals(url)) {
			String[] parts = url.split("\\?");
			// Example: "p?x=1" gives "x=1". Because split cuts at every "?", "p?x=1?y" also gives
			// only "x=1".
			url = parts.length > 1 ? parts[1] : "";
		} else {
			resultSet[0].moveFirst();
			while (!resultSet[0].isEof()) {
				if (productId.equals(resultSet[0].getString("partenid"))) {
					String name = resultSet[0].getString("prd_name");
					buffer.append((new StringBuilder(String.valueOf(name)))
							.append("|").toString());
				}
				resultSet[0].moveNext();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_fw_cpcs,
				container, false);
		listView = (ListView) view.findViewById(R.id.list_zxgp);
		progressBar15 = (ProgressBar) view.findViewById(R.id.progressBar01);
		// The request is sent after listView is found, because onResult sets the adapter on
		// listView.
		request(progressBar15, 0, null, false);
		listView.setOnItemClickListener(new NewsListItemClickListener(this));
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
