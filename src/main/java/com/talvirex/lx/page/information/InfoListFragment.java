/*
 * Lists the products of one information type and lets the user subscribe to them. Request 0 loads
 * the type's products into maps of name, id and order flag. Any other request index is a subscribe
 * call for productId, using the clicked row plus one so onResult can find the row again. A
 * successful subscribe marks that row as ordered and sets added, which ConfirmClickListener
 * returns when the close button is pressed.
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

import java.util.ArrayList;
import java.util.HashMap;

public class InfoListFragment extends BasePageFragment {

	private MyListView listView;
	private InfoAdapter adapter;
	private ImageView closeButton;
	@SuppressWarnings("rawtypes")
	ArrayList products;
	ProgressBar progressBar11;
	private String typeId;
	private RecordSet data;
	boolean added;
	/**
	 * Id of the last clicked product. OrderClickListener sets it just before it issues the
	 * subscribe request that buildRequest reads.
	 */
	int productId;
	
	public static InfoListFragment newInstance(String typeId) {
		InfoListFragment fragment = new InfoListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type_id", typeId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String buildRequest(int i) {
		String request = null;
		switch (i) {
		case 0:
			request = "tc_mfuncno=560&tc_sfuncno=4&typeid=" + typeId;
			break;
		default:
			request = "tc_mfuncno=1100&tc_sfuncno=2&prd_id=" + productId;
		}

		return request;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(int i, RecordSet[] rss) {
		switch (i) {
		case 0:
			data = rss[0];
			products.clear();
			while (!data.isAfterLast()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String productName = data.getString("prd_name");
				int productId = data.getInt("prd_id");
				map.put("prd_name", productName);
				map.put("prd_id", productId);
				// Only the exact string "0" counts as not ordered; every other value is treated as
				// ordered.
				if ("0".equals(data.getString("isOrder")))
					map.put("isOrder", false);
				else
					map.put("isOrder", true);
				products.add(map);
				data.moveNext();
			}
			adapter.notifyDataSetChanged();
            break;
		default:
			Bundle bundle = new Bundle();
			// i is the row position plus one, so row 2 arrives as request 3 and maps back to
			// products.get(2).
			HashMap<String , Object> clickMap = (HashMap<String, Object>) products.get(i - 1);
			if(clickMap.containsKey("isOrder")){
				// Success needs a non-empty first record set whose first integer is 1. Any other
				// reply shows the failure dialog and leaves the row unordered.
				if(rss != null && !rss[0].isEmpty() && 1 == rss[0].getIntAt(0)){
					bundle.putString("msg", "添加资讯成功！");
    				activity.showDialog(32,bundle);
					added = true;
					clickMap.put("isOrder", true);
					products.set(i - 1, clickMap);
					adapter.notifyDataSetChanged();
				}else{
    				bundle.putString("msg", "添加资讯失败！");
    				activity.showDialog(31,bundle);
				}
			}
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		products = new ArrayList();
		Bundle bundle = getArguments();
		if (bundle != null) {
			typeId = bundle.getString("type_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.a_eno_fragment_infor_title_1, container, false);
		listView = (MyListView) fragmentView.findViewById(R.id.list_zxgp);
		progressBar11 = (ProgressBar) fragmentView.findViewById(R.id.progressBar01);
		//关闭按钮
		closeButton = (ImageView) fragmentView.findViewById(R.id.close);
		adapter = new InfoAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InfoItemClickListener(this));
		closeButton.setOnClickListener(new ConfirmClickListener(this));
		request(progressBar11, 0, null, false);
		return fragmentView;
	}
}
