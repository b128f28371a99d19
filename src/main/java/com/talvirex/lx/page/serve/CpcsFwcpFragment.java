/*
 * Lists service products for the current client and lets the user order or cancel each one.
 * onCreateView sends request 1, a points query. Its result stores the points in system and then
 * sends request 0, whose rows become HashMaps in items, shown by OrderListAdapter. A row button
 * goes through CpcsFwcpSubscribeClickListener. A row whose flags entry is false opens an order
 * screen, and that screen's answer returns in onActivityResult. A row whose flags entry is true
 * gets a confirmation dialog that sends request 2. The flags entry of each map holds whether the
 * row counts as ordered, and both paths update it.
 */
package com.talvirex.lx.page.serve;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.OrderListAdapter;
import com.talvirex.lx.page.R;
import com.talvirex.system.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CpcsFwcpFragment extends BasePageFragment {

	String logTag = "Fragment_content_cpcs_fwcp";
	private int points;
	/**
	 * Position of the row last clicked, set by the item listener and read when the request 2
	 * result arrives; it is -1 until the first click.
	 */
	int selectedIndex = -1;

	private String url;
	/**
	 * Row maps shared with the adapter and the item listener. Entries are changed in place, and
	 * notifyDataSetChanged redraws the list.
	 */
	ArrayList items;
	private OrderListAdapter adapter;
	private ListView listView;
	private RecordSet recordSet;
	String selectedProductId;

	public static CpcsFwcpFragment newInstance(Bundle arguments) {
		CpcsFwcpFragment f = new CpcsFwcpFragment();
		f.setArguments(arguments);
		return f;
	}

	/**
	 * Query for request code 2. It names the product in selectedProductId and the client from
	 * system.getDxz(); the other fields are fixed values or operator details read from system.
	 */
	private String buildSubscribeUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("tc_mfuncno=802&tc_sfuncno=4");
		sb.append("&dxlx=1&dxz=" + system.getDxz());
		sb.append("&fwcp=" + this.selectedProductId);
		sb.append("&dytc=0");
		sb.append("&qxyy=").append("7");
		sb.append("&qtsm=").append("其他说明");
		sb.append("&czr=3345");
		sb.append("&czzd=" + system.getCzzd());
		sb.append("&czryyb=" + system.getCzryyb());
		sb.append("&jkqd=7");
		return sb.toString();
	}

	/**
	 * Maps a request code to its query. Code 1 asks for the record whose jfs field onResult reads
	 * as points. Code 2 builds the cancellation query. Code 0 loads the product list: a fixed
	 * query when the trial flag is "1", otherwise the url argument with dxlx and the client
	 * appended. Any other code returns url unchanged.
	 */
	@Override
	public String buildRequest(int requestCode) {
		String u = this.url;
		switch (requestCode) {
			case 1:
				u = (new StringBuilder(
						"tc_mfuncno=802&tc_sfuncno=9&khh=")).append(system.getDxz()).toString();
				break;
			case 2:
				u = buildSubscribeUrl();
				break;
			case 0:
				if ("1".equals(system.getTrialFlag()))
					u = "tc_mfuncno=802&tc_sfuncno=7";
				else
					u = (new StringBuilder(
							String.valueOf(u))).append("&dxlx=1&dxz=")
							.append(system.getDxz()).toString();
				break;
		}
		return u;
	}

	@Override
	public void onResult(int i, RecordSet[] results) {
		Bundle bundle;
		Logger.log((new StringBuilder(String.valueOf(logTag)))
				.append("   index=").append(i).toString());
		switch (i) {
			case 0:
				// Rows from a new load replace those of the previous one, and rows sharing an id
				// are folded together by the id merge below.
				if (!results[0].isError()) {
					AppUtil.updateEach(results,	"", true);
					recordSet = results[0];
					items.clear();
					recordSet.moveFirst();
					String d = "";
					while (!recordSet.isEof()) {
						HashMap map = new HashMap();
						String n;
						// Trial users get cpmc as the name, the raw fields as the description, and
						// flags false. Other users get a bracketed name prefix, channel and
						// category codes turned into text, and flags false only when dzzt is "0".
						if ("1".equals(system.getTrialFlag())) {
							n = recordSet.getString("cpmc");
							d = (new StringBuilder("发送渠道：")).append(
									recordSet.getString("fwqd")).append("    ")
									.toString();
							d = (new StringBuilder(String.valueOf(d))).append("产品分类：").append(recordSet.getString("cpfl")).append("    ").toString();
							d = (new StringBuilder(String.valueOf(d))).append("风险级别：").append(recordSet.getString("cpfxdj")).toString();
							map.put("cpms", recordSet.getString("cpsm"));
							map.put("flags", false);
						}
						else {
							n = (new StringBuilder("【")).append(recordSet.getString("name")).append("】").toString();
							String cd = recordSet.getString("yktqd");

							if ("256".equals(cd))
								d = (new StringBuilder("发送渠道："))
										.append("移动终端")
										.append("    ").toString();
							else if ("8".equals(cd))
								d = (new StringBuilder("发送渠道："))
										.append("短信")
										.append("    ").toString();
							if ("1".equals(recordSet.getString("cpfl")))
								d = (new StringBuilder(String.valueOf(d)) )
										.append("产品分类：基础类").append("    ")
										.toString();
							else
								d = (new StringBuilder(String.valueOf(d)) )
										.append("产品分类：套餐类").append("    ")
										.toString();
							d = (new StringBuilder(String.valueOf(d)) )
									.append("风险级别：")
									.append(recordSet.getString("cpfxdj"))
									.toString();
							n = (new StringBuilder(String.valueOf(n)) )
									.append(recordSet.getString("cpmc")).toString();
							if ("0".equals(recordSet.getString("dzzt")))
								map.put("flags", false);
							else
								map.put("flags", true);
						}
						map.put("topText", n);
						map.put("bottomText", d);
						// Every field of the record is also copied into the map under its own
						// name, so id, cpdjdw and cpdhjf, read by the merge and the item listener,
						// come from here. A field named topText or bottomText would overwrite the
						// texts put above.
						for (int j = 0; j < recordSet.getFieldCount(); j++) {
							map.put(recordSet.getFieldName(j), recordSet.getValue(j));
						}
						items.add(map);
						recordSet.moveNext();
					}

					// Merge rows sharing the same id into one, joining their periods and points
					HashMap info1, info2;
					// Ids are compared as strings, so a missing id on both rows reads as "null"
					// and still matches. The duplicate's period and points are joined onto the
					// earlier row only when the duplicate has both keys. The duplicate is removed
					// in either case.
					for (int i1 = 0; i1 < items.size(); i1++) {
						// j1 walks downward, so remove(j1) only shifts rows that this inner loop
						// has already visited.
						for (int j1 = items.size() - 1; j1 > i1; j1--) {
							info1 = (HashMap) items.get(j1);
							info2 = (HashMap) items.get(i1);
							String id1 = (new StringBuilder())
									.append(info2.get("id")).toString();
							String id2 = (new StringBuilder())
									.append(info1.get("id")).toString();
							if (id2.equals(id1)) {
								if (info1.containsKey("cpdjdw")
										&& info1.containsKey("cpdhjf")) {

									String dw1 = (new StringBuilder())
											.append(info2.get("cpdjdw"))
											.toString();
									String dw2 = (new StringBuilder())
											.append(info1.get("cpdjdw"))
											.toString();
									String jf1 = (new StringBuilder())
											.append(info2.get("cpdhjf"))
											.toString();
									String jf2 = (new StringBuilder())
											.append(info1.get("cpdhjf"))
											.toString();
									// A period already present as a |-delimited entry of dw1 is
									// not added again. Example: dw1 "1", dw2 "3": "|1|" lacks
									// "|3|", and "1" sorts before "3", so the row gets cpdjdw
									// "1|3" and cpdhjf "10|100" when the points are "10" and
									// "100".
									if (("|" + dw1 + "|").indexOf("|" + dw2 + "|") == -1)
										if (dw1.compareTo(dw2) > -1) {
											info2.put("cpdjdw","" + dw2 + "|" + dw1);
											info2.put("cpdhjf", ""+ jf2 + "|" + jf1);
										} else {
											info2.put("cpdjdw", "" + dw1 + "|" + dw2);
											info2.put("cpdhjf", "" + jf1 + "|" + jf2);
										}
								}
								items.set(i1, info2);
								items.remove(j1);
							}
						}

					}

					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// A null or empty jfs keeps the previous points value, which is 0 on first load.
				// Non-numeric text makes parseInt throw.
				String jfs = results[0].getString("jfs");
				if (jfs != null && ! "".equals(jfs))
					points = Integer.parseInt(jfs);
				Logger.log((new StringBuilder(String.valueOf(logTag)))
						.append("(()").append(jfs).append("    ")
						.append(points).toString());
				system.setPoints(points);
				// The product list is loaded only after the points are stored, so the list request
				// follows the points query.
				request(progressBar15, 0, null, false);
				break;

			case 2:
				bundle = new Bundle();
				// A first value of "1" means the cancellation succeeded. The clicked row gets
				// flags false, so its next click opens the order screen again.
				if ("1".equals(results[0].getValue(0))) {
					bundle.putString("msg", "取消订阅成功!");
					HashMap map = (HashMap) items.get(selectedIndex);
					if (map.containsKey("flags")) {
						map.put("flags", false);
						items.set(selectedIndex, map);
						adapter.notifyDataSetChanged();
					}

					activity.showDialog(3, bundle);
				} else {
					bundle.putString("msg", "取消订阅失败!");
					activity.showDialog(1, bundle);
				}
				break;
		}
	}

	/**
	 * Before the buttons are used, the item listener must have set selectedIndex and
	 * selectedProductId, because the confirm button's request and its result read them.
	 */
	public void showConfirmDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder
			.setTitle("提示")
			.setMessage(message)
			.setNeutralButton("确定", new ConfirmCancelClickListener(this))
			.setNegativeButton("取消",	new DismissDialogClickListener(this))
			.show();
	}

	/**
	 * A null Intent does nothing. isfinish shows the no-permission message and takes priority over
	 * isOk. On success, need_jf is subtracted from the stored points; for example, 500 points and
	 * need_jf 100 leave 400.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			int j = data.getIntExtra("need_jf", 0);
			int i = data.getIntExtra("index", -1);
			// The order screen puts index only when the order succeeded, so a failed order leaves
			// flags untouched.
			if (i > -1) {
				HashMap map = (HashMap) items.get(i);
				if (map.containsKey("flags")) {
					map.put("flags", true);
					items.set(i, map);
					adapter.notifyDataSetChanged();
				}
			}
			boolean isOk = data.getBooleanExtra("isOk", false);
			Bundle bundle = new Bundle();
			if (data.getBooleanExtra("isfinish", false)) {
				bundle.putString("msg", "体验用户没有权限订阅!");
				activity.showDialog(5, bundle);
			} else if (isOk) {
				int myPoints = system.getPoints();
				system.setPoints(myPoints - j);
				bundle.putString("msg", "订阅成功!");
				activity.showDialog(0, bundle);
			} else {
				bundle.putString("msg", "订阅失败!");
				activity.showDialog(2, bundle);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The url argument is the base of the request 0 query in the non-trial case.
		url = getArguments().getString("url");
		items = new ArrayList();
		// items and adapter are created here, before onCreateView attaches the adapter to the
		// list.
		adapter = new OrderListAdapter(activity, items);
		adapter.setItemClickListener(new CpcsFwcpSubscribeClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragment = inflater.inflate(R.layout.a_eno_fragment_fw_cpcs,
				container, false);
		listView = (ListView) fragment.findViewById(R.id.list_zxgp);
		progressBar15 = (ProgressBar) fragment.findViewById(R.id.progressBar01);
		listView.setAdapter(adapter);
		// Starts the load chain; onResult for code 1 sends request 0.
		request(progressBar15, 1, null, false);
		return fragment;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
