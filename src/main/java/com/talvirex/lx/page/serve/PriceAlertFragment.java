/*
 * Lists the user's price alerts and lets them be added, edited and deleted. onCreate sets up the
 * add and mode header buttons and takes the query part of prd_link from the argument records.
 * onCreateView creates the request packet and sends request 0 when that query is present. onResult
 * rebuilds items from reply 0, merging rows that share a codeex, and on a successful reply 1
 * removes the deleted row without refetching. items is shared with the adapter and the click
 * handlers, and add and edit results come back through onActivityResult, which refetches the list
 * on success.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melnero.gpad.util.Logger;
import com.talvirex.net.packet.Packet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.talvirex.system.ENOSystem;
import com.talvirex.view.MarqueeText;

import java.util.ArrayList;

/**
 * 
 * 定价提醒
 */

public class PriceAlertFragment extends BasePageFragment {

	private ListView listView;
	/**
	 * Query part after "?" of prd_link, e.g. "a/b?x=1&y=2" gives "x=1&y=2"; it forms the list
	 * request.
	 */
	private String link;
	private RecordSet[] results;
	Packet request;
	PriceAlertAdapter adapter;
	ArrayList items;
	ProgressBar progressBar17;
	String deleteSerino;
	/**
	 * Row index of the pending delete, set together with deleteSerino by PriceAlertButtonClick.
	 */
	int deletePosition;
	private MarqueeText marquee;
	RequestCallback listener;

	public static PriceAlertFragment newInstance(Bundle bundle) {
		PriceAlertFragment f = new PriceAlertFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * 删除
	 */
	private String buildDeleteRequest() {
		StringBuffer buf = new StringBuffer();
		buf.append("tc_mfuncno=700&");
		buf.append("tc_sfuncno=3&");
		buf.append("name=" + system.getUserName());
		// codeex identifies the alert to delete on the server.
		buf.append("&codeex=" + deleteSerino);

		return buf.toString();
	}

	@Override
	public String buildRequest(int requestId) {
		String body = null;
		switch (requestId) {
		case 0:
			// The list request is the stored query with the user name appended.
			body = link + "&name=" + system.getUserName();
			break;
		case 1:
			body = buildDeleteRequest();
			break;
		}
		return body;
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
		switch (requestId) {
		case 0:
			AppUtil.updateEach(rs, "", true);

			if (!rs[0].hasError()) {
				// Clearing first makes every list reply a full rebuild.
				items.clear();
				while (!rs[0].isEof()) {
					DjtxBean bean = new DjtxBean();
					int direct = rs[0].getInt("direct");
					int validdate = rs[0].getInt("validdate");
					// direct 0 stores orderval as the fall target (date); any other value stores
					// it as the rise target (summary).
					if(direct==0){
						bean.setDate(rs[0].getString("orderval"));
					}else{
						bean.setSummary(rs[0].getString("orderval"));
					}
					bean.setIndex(validdate);
					bean.setTag(rs[0].getString("name"));
					bean.setDetail(rs[0].getString("codeex"));
					String  askField=rs[0].getString("askfield");
					// Rows with a null or empty askfield are skipped.
					if(askField!=null&&!"".equals(askField)){
						items.add(bean);
					}
					rs[0].next();
				}
				
				
				
				/**
				 * 下面是去除代码一致的两条数据的合并
				 */
				DjtxBean bean1;
				DjtxBean bean2;
				String Detail1;
				String Detail2;
				String summary1;
				// For each i, scans j from the end down to i+1 and folds any bean with the same
				// codeex into bean i, then removes it. Scanning backward keeps the positions still
				// to be visited valid after a removal. E.g. [A(code X, summary 10), B(code Y),
				// C(code X, date 8)] at i=0, j=2 sets A's date to 8 and removes C.
				for (int i = 0; i < items.size() - 1; i++) {
					for (int j = items.size() - 1; j > i; j--) {
						bean1 = (DjtxBean) items.get(i);
						bean2 = (DjtxBean) items.get(j);
						Detail1 = bean1.getDetail();
						Detail2 = bean2.getDetail();
						summary1=bean1.getSummary();
						if (Detail1!=null&&Detail2!=null&&Detail1.equals(Detail2)) {
							// If bean i has no rise target it takes the other's; otherwise it
							// takes the other's fall target.
							if (summary1 == null) {
								bean1.setSummary(bean2.getSummary());
								
							} else {
								bean1.setDate(bean2.getDate());
							}
							items.set(i, bean1);
							items.remove(j);
							
						}

					}
				}


				adapter.notifyDataSetChanged();

			}

			break;
		case 1:
			Bundle bundle = new Bundle();
			if (rs[0].hasError()) {
				bundle.putString("msg", "删除到价提醒失败！");
				activity.showDialog(-3, bundle);

			} else {
				// Only a first column equal to "ok" counts as success; the row is then removed
				// locally at deletePosition.
				String strRet = rs[0].getStringAt(0);
				if ("ok".equals(strRet)) {
					bundle.putString("msg", "删除到价提醒成功！");
					activity.showDialog(-12, bundle);
					items.remove(deletePosition);
					adapter.notifyDataSetChanged();
				} else {

					bundle.putString("msg", "删除到价提醒失败！");
					activity.showDialog(-3, bundle);
				}
			}

			break;
		}
	}

	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}

	/**
	 * 修改完或者添加完回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An arrayIndex above -1 marks an edit result and -1 an add; the list is fetched again
		// only on success.
		if (data != null) {
			boolean isOk = data.getBooleanExtra("isOk", false);
			int arrayIndex = data.getIntExtra("arrayIndex", -1);
			Logger.log("&&&&&&&&&&&&&&&111111   isOk=" + isOk
					+ "    arrayIndex==" + arrayIndex);
			Bundle b = new Bundle();
			if (isOk) {
				if (arrayIndex > -1) {
					// 修改
					b.putString("msg", "修改到价提醒成功！");
					activity.showDialog(-2, b);
				} else {
					// 添加
					b.putString("msg", "添加到价提醒成功！");
					activity.showDialog(0, b);
				}
				request(progressBar17, 0, request, false);
			} else {
				if (arrayIndex > -1) {
					// 修改
					b.putString("msg", "修改到价提醒失败！");
					activity.showDialog(-3, b);
				} else {
					// 添加
					b.putString("msg", "添加到价提醒失败！");
					activity.showDialog(-1, b);
				}

			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (editImage1 != null) {
			editImage1.setVisibility(View.VISIBLE);
			// Header images come from the base class and may be absent; each gets its handler only
			// when present.
			editImage1.setImageResource(R.drawable.eno_add);
			editImage1.setOnClickListener(new PriceAlertAddClick(this));
		}
		if (editImage2 != null) {
			editImage2.setVisibility(View.VISIBLE);
			// Tag false means edit mode is off; PriceAlertModeClick reads and flips it.
			editImage2.setTag(false);
			editImage2.setImageResource(R.drawable.eno_bianli);
			editImage2.setOnClickListener(new PriceAlertModeClick(this));
		}
		Bundle b = getArguments();
		byte[] source = b.getByteArray("rs");
		results = RecordSet.parse(source, 0);
		// Reads prd_link from record 1 only when there is at least one record; otherwise link
		// stays null and no list request is sent.
		if (results[0].getRecordCount() > 0) {
			results[0].moveTo(1);

			link = results[0].getString("prd_link");
			if (link != null && link.contains("?"))
				link = link.split("\\?", -1)[1];
		}
		items = new ArrayList();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.a_eno_fragment_fw_djtx, container,
				false);
		listView = (ListView) v.findViewById(R.id.list_zxgp);
		progressBar17 = (ProgressBar) v.findViewById(R.id.progressBar01);
		request = new com.talvirex.common.factory.PacketFactory().create(
				ENOSystem.serverAddresses[0], 4516);
		
		if (editImage1 != null) {
			editImage1.setVisibility(View.VISIBLE);
		}
		if (editImage2 != null) {
			editImage2.setVisibility(View.VISIBLE);
		}
		// The list is requested only when link is non-empty and editImage1 is absent or visible.
		if ((editImage1 == null || editImage1.getVisibility() == View.VISIBLE)
				&& link != null && !"".equals(link))
			request(progressBar17, 0, request, false);
		adapter = new PriceAlertAdapter(this, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PriceAlertSelectClick(this));
		marquee = (MarqueeText) v.findViewById(R.id.marquee01);
		marquee.initMetrics(activity.getWindowManager());
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (editImage1 != null) {
			editImage1.setVisibility(View.GONE);
		}
		if (editImage2 != null) {
			editImage2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * One listener instance serves the buttons of every row.
	 */
	View.OnClickListener rowClickListener=new PriceAlertButtonClick(this);
}
