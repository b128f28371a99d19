/*
 * Order screen for one product. The arguments carry |-joined periods and points, and these become
 * tab labels such as "100分/年". OkClickListener checks the points and sends request 0, which is
 * built from the selected tab. Any result finishes the activity; a first value of "1" also returns
 * index, isOk and need_jf to the caller.
 */
package com.talvirex.lx.page.serve;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.system.AppUtil;
import com.talvirex.view.TabSwitcher;

public class CpcsOrderFragment extends BasePageFragment {

	/**
	 * periods, scores and labels are parallel: index i in each, and tab position i, all describe
	 * the same option.
	 */
	private String[] periods;
	private String[] labels;
	String[] scores;
	int needPoints;
	int myPoints;
	private String productId;
	private String productDesc;
	private TextView descText;
	private TextView pointsText;

	TabSwitcher tabSwitcher;

	public static CpcsOrderFragment newInstance(Bundle arguments) {
		CpcsOrderFragment f = new CpcsOrderFragment();
		f.setArguments(arguments);
		return f;
	}

	/**
	 * Order query for the period at the given index. The start date comes from getDateFor("h");
	 * "h" is not numeric, so the offset is 0. The end date follows the period code: period "2"
	 * ends three months later.
	 */
	private String buildOrderUrl(int index) {
		String dzzq = periods[index];
		StringBuffer sb = new StringBuffer();
		sb.append("tc_mfuncno=802&tc_sfuncno=3");
		sb.append("&dxlx=1&dxz=" + system.getDxz());
		sb.append("&fwcp=" + this.productId);
		sb.append("&ksrq=" + getDateFor("h"));
		sb.append("&jsrq=" + getDateFor(dzzq));
		sb.append("&czr=3345");
		sb.append("&czzd=" + system.getCzzd());
		sb.append("&czryyb=" + system.getCzryyb());
		sb.append("&jkqd=7");
		sb.append("&dzzq=" + dzzq);
		return sb.toString();
	}

	/**
	 * Unit text for a period code from "1" to "4"; any other code, including null, falls back to
	 * "一次性".
	 */
	private String periodUnit(String p) {
		if ("1".equals(p))
			return "月";
		if ("2".equals(p))
			return "季";
		if ("3".equals(p))
			return "年";
		if ("4".equals(p))
			return "次";
		return "一次性";
	}

	final void showInsufficientPointsDialog() {
		new AlertDialog.Builder(activity)
			.setTitle("温馨提示")
			.setMessage("您的积分不够！")
			.setNegativeButton("确定", new DismissClickListener(this))
			.create()
			.show();
	}

	/**
	 * Null or non-numeric input leaves t at -1, and the endsWith check excludes the empty string.
	 * Those cases, and code "4", take the zero-month default.
	 */
	private String getDateFor(String d) {
		String date;
		int t = -1;
		String str = d;
		if ((str != null && AppUtil.isNumeric(str) && !"".endsWith(str)))
			t = Integer.valueOf(str).intValue();

		// Period code to month offset: 1 month, 3 months (quarter), 12 months (year)
		switch (t) {
			case 1:
				date = AppUtil.monthOffsetDate(1);
				break;
			case 2:
				date = AppUtil.monthOffsetDate(3);
				break;
			case 3:
				date = AppUtil.monthOffsetDate(12);
				break;
			default:
				date = AppUtil.monthOffsetDate(0);
				break;
		}
		return date;
	}

	@Override
	public String buildRequest(int requestCode) {
		// Every request code builds the same order query; only the selected tab changes it.
		return buildOrderUrl(tabSwitcher.getSelectedPosition());
	}

	@Override
	public void onResult(int requestCode, RecordSet[] results) {
		Intent data = new Intent();
		// When the first value is not "1", the caller gets an Intent with no extras. Its
		// onActivityResult then treats that as a failure, because isOk defaults to false.
		if ("1".equals(results[0].getValue(0))) {
			data.putExtra("index", getArguments().getInt("index"));
			data.putExtra("isOk", true);
			data.putExtra("need_jf", needPoints);
		}
		activity.setResult(0, data);
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		String periodStr = bundle.getString("cpdjdw");
		// split takes a regex, so the pipe is escaped. scores needs at least as many entries as
		// periods, or the label loop throws. Example: "1|3" with "10|100" gives "10分/月" and
		// "100分/年".
		periods = periodStr.split("\\|");
		String scoreStr = bundle.getString("cpdhjf");
		scores = scoreStr.split("\\|");
		productId = bundle.getString("cpid");
		productDesc = bundle.getString("cpms");
		myPoints = bundle.getInt("wdjf");
		labels = new String[periods.length];
		for (int i = 0; i < periods.length; i++) {
			labels[i] = scores[i] + "分/" + periodUnit(periods[i]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.a_eno_fragment_cpcs_fwcp_order, container, false);
		this.progressBar15 = (ProgressBar) view
				.findViewById(R.id.progressBar01);

		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		Button okBtn = (Button) view.findViewById(R.id.okBtn);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		okBtn.setOnClickListener(new OkClickListener(this));

		descText = (TextView) view.findViewById(R.id.cpmsText);
		pointsText = (TextView) view.findViewById(R.id.wdjfText);
		descText.setText(productDesc);
		pointsText.setText(new StringBuilder(String.valueOf(myPoints))
				.toString());
		tabSwitcher = (TabSwitcher) view.findViewById(R.id.tabSwitcher);
		tabSwitcher.setArrayText(labels);
		// Selects the first tab without firing its listener, so buildRequest reads position 0
		// until the user switches tabs.
		tabSwitcher.setSelectedPosition_notLisener(0);

		return view;
	}
}
