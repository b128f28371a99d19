/*
 * Lists news titles for one product. onCreate decodes the argument record sets, selects the
 * product at the "index" argument and reduces its prd_link to a query string. onCreateView
 * requests that query with a 0 to 100 range, and onResult stores the returned sets and shows the
 * titles of the second set. Clicks pass the position and that second set to the item listener.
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
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.lx.page.SingleTextListAdapter;

public class ProductListFragment extends BasePageFragment {
	private String tag = "Fragment_content_tzzbh_content_list";
	private String url;
	private String prdId;
	private String[] titles;
	private ListView listView;
	private SingleTextListAdapter adapter;
	RecordSet[] records;
	RequestCallback itemListener;

	public static ProductListFragment newInstance(Bundle param1) {
		ProductListFragment fragment = new ProductListFragment();
		fragment.setArguments(param1);
		return fragment;
	}

	public ProductListFragment() {
	}

	@Override
	public String buildRequest(int index) {
		// For example, a url of "a=1" yields "a=1&begin=0&end=100"; the index parameter is not
		// used.
		return url + "&begin=0&end=100";
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
		// The response replaces the argument record sets, so later clicks read records[1] from the
		// server result.
		records = rs;
		rs[1].first();
		// The array is sized by the row count, and the loop fills it in row order starting from
		// the first row.
		titles = new String[rs[1].getCount()];
		int index = 0;
		while (!rs[1].isEof()) {
			titles[index] = rs[1].getString("news_title");
			index++;
			rs[1].next();
		}
		adapter = new SingleTextListAdapter(activity, titles);
		adapter.setSelected(-1);
		listView.setAdapter(adapter);
	}

	public void setItemListener(RequestCallback onResponse) {
		itemListener = onResponse;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		records = RecordSet.parse(args.getByteArray("rs"), 0);

		StringBuffer sb = new StringBuffer();

		records[0].select(args.getInt("index"));
		url = records[0].getString("prd_link");
		prdId = records[0].getString("prd_id");
		// A link like "x?q=1" keeps only "q=1", and a link without "?" becomes empty. When the url
		// is empty, the request is just the range suffix.
		if (!"".equals(url)) {
			String[] parts = url.split("\\?");
			url = parts.length > 1 ? parts[1] : "";
		} else {
			records[0].first();
			while (!records[0].isEof()) {
				if (prdId.equals(records[0].getString("partenid"))) {
					sb.append(records[0].getString("prd_name") + "|");
				}
				records[0].next();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.a_eno_fragment_fw_cpcs, container, false);
		listView = (ListView) v.findViewById(R.id.list_zxgp);
		progressBar15 = (ProgressBar) v.findViewById(R.id.progressBar01);
		request(progressBar15, 0, null, false);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
