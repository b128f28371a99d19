/*
 * Left-hand product menu. It decodes the record sets passed in its arguments, collects the names
 * of the child products of one product, and lists them. After the view is built, it reports the
 * position of the first child to the item listener, so the owner can open that entry at once. It
 * sends no requests: buildRequest returns null and onResult does nothing.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.lx.page.SingleTextListAdapter;

public class LeftMenuFragment extends BasePageFragment {
	private ListView listView;
	private TextView titleView;
	String prdId;
	private String prdLink;
	RecordSet[] records;
	private String[] names;
	RequestCallback itemListener;
	SingleTextListAdapter adapter;

	public static LeftMenuFragment newInstance(Bundle param1) {
		LeftMenuFragment fragment = new LeftMenuFragment();
		fragment.setArguments(param1);
		return fragment;
	}

	public LeftMenuFragment() {
	}

	@Override
	public String buildRequest(int index) {
		return null;
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
	}

	public void setItemListener(RequestCallback onResponse) {
		itemListener = onResponse;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments must hold "rs" bytes that decode to at least one record set. records[0] is the
		// table that both onCreate and onCreateView walk.
		records = RecordSet.parse(args.getByteArray("rs"), 0);
		System.out.println("--------------> =====" + records[0].getCount());
		if (records[0].getCount() > 0) {
			StringBuffer sb = new StringBuffer();
			// The record at index 2 supplies the product id and link used below.
			records[0].select(2);
			prdLink = records[0].getString("prd_link");
			prdId = records[0].getString("prd_id");
			// A non-empty prd_link keeps only its query part, so "a?b=1" becomes "b=1". In that
			// case no names are collected and no adapter is built. An empty link gathers every
			// prd_name whose partenid equals prdId, each followed by "|".
			if (!"".equals(prdLink)) {
				String[] parts = prdLink.split("\\?");
				prdLink = parts.length > 1 ? parts[1] : "";
			} else {
				records[0].first();
				while (!records[0].isEof()) {
					if (prdId.equals(records[0].getString("partenid"))) {
						sb.append(records[0].getString("prd_name") + "|");
					}
					records[0].next();
				}
			}

			Logger.log("Fragment_left_cpcs    " + sb + "   " + prdLink);
			if (!"".equals(sb.toString())) {
				names = sb.toString().split("\\|");
				adapter = new SingleTextListAdapter(activity, names);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.a_eno_fragment_infor_common_left, container, false);

		listView = (ListView) v.findViewById(R.id.list_id);
		titleView = (TextView) v.findViewById(R.id.list_title);
		titleView.setText("产品超市");

		listView.setOnItemClickListener(new PriceAlertItemClick(this));
		if (adapter != null) {
			listView.setAdapter(adapter);

			Bundle args = getArguments();

			// 找到第一个属于当前产品的子项位置
			int i = 0;
			records[0].first();
			while (!records[0].isEof()) {
				if (prdId.equals(records[0].getString("partenid"))) {
					break;
				}
				i++;
				records[0].next();
			}

			// i counts the records before the first child, or equals the record count if there is
			// none. It travels as "index" in the bundle, while the index parameter passed is 0.
			args.putInt("index", i);
			if (itemListener != null) {
				itemListener.onResponse(null, 0, args, records[0]);
			}
		}
		return v;
	}
}
