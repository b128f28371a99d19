/*
 * Adapter for NewsTabFragment's single ListView. Rows come from whichever of the three tab data
 * sets currentTab selects, so changing currentTab and calling notifyDataSetChanged swaps the whole
 * list. Each row shows news_title, at most 16 characters of recorddate, and gray or black text
 * depending on the shared "isRead" list.
 */
package com.talvirex.lx.page.pagehome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;

public class TabListAdapter extends BaseAdapter {

	final NewsTabFragment owner;

	protected TabListAdapter(NewsTabFragment owner_fragmentSyzx) {
		owner = owner_fragmentSyzx;
	}

	@Override
	public int getCount() {
		int row = 0;
		// The count is zero when the selected tab has no data yet or when currentTab is outside
		// 0..2.
		switch (owner.currentTab) {
		case 0:
			if (owner.todayTips != null && owner.todayTips.getRecordSet() != null)
				row = owner.todayTips.getRecordSet().getRowCount();
			break;
		case 1:
			if (owner.researchReports != null
					&& owner.researchReports.getRecordSet() != null)
				row = owner.researchReports.getRecordSet().getRowCount();
			break;

		case 2:
			if (owner.videoSelections != null
					&& owner.videoSelections.getRecordSet() != null)
				row = owner.videoSelections.getRecordSet().getRowCount();
			break;
		}
		return row;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A new row view is inflated on every call; the passed view is not reused.
		View view = LayoutInflater.from(owner.getActivity()).inflate(
				R.layout.a_eno_item_list_1, null);
		TextView listTitle = (TextView) view
				.findViewById(R.id.item_list_TextView);
		TextView listDate = (TextView) view
				.findViewById(R.id.item_list_TextView1);

		// currentTab is read again here, so it must still match the value getCount used.
		switch (owner.currentTab) {
		case 0:{//今日提示
			// Empty record sets and error record sets draw blank text instead of reading fields.
			if (owner.todayTips != null
					&& owner.todayTips.getRecordSet().getRowCount() >= 1
					&& !owner.todayTips.getRecordSet().isError()) {
				RecordSet _rs = owner.todayTips.getRecordSet();
				// moveTo moves the shared cursor that TabItemClickListener also moves.
				_rs.moveTo(arg0);

				listTitle.setText(_rs.getString("news_title"));
				// At most the first 16 characters of recorddate are shown.
				String date = _rs.getString("recorddate");
				// For example, a 19-character value keeps its first 16 characters, and a
				// 10-character value is shown whole.
				listDate.setText(date.substring(0, Math.min(16, date.length())));

				// Gray when "news_id|" is one of the entries of the shared read list, black
				// otherwise. The list is written by the item click listeners.
				if (("|" + owner.prefs.getString("isRead", "")).indexOf(
						"|" + _rs.getString("news_id") + "|") > -1) {
					listTitle.setTextColor(owner.activity.getResources()
							.getColor(R.color.gray));
				} else {
					listTitle.setTextColor(owner.activity.getResources()
							.getColor(R.color.black));
				}
			} else {
				listTitle.setText("");
				listDate.setText("");
			}
		}
			break;
		// Same drawing as tab 0, using researchReports.
		case 1: {//研究报告
			if (owner.researchReports != null
					&& owner.researchReports.getRecordSet().getRowCount() >= 1
					&& !owner.researchReports.getRecordSet().isError()) {
				RecordSet _rs1 = owner.researchReports.getRecordSet();
				_rs1.moveTo(arg0);

				listTitle.setText(_rs1.getString("news_title"));
				String date = _rs1.getString("recorddate");
				listDate.setText(date.substring(0, Math.min(16, date.length())));
				if (("|" + owner.prefs.getString("isRead", "")).indexOf(
						"|" + _rs1.getString("news_id") + "|") > -1) {
					listTitle.setTextColor(owner.activity.getResources()
							.getColor(R.color.gray));
				} else {
					listTitle.setTextColor(owner.activity.getResources()
							.getColor(R.color.black));
				}
			} else {
				listTitle.setText("");
				listDate.setText("");
			}
		}
			break;
		// Same drawing as tab 0, using videoSelections.
		case 2: {//视频精选
			if (owner.videoSelections != null
					&& owner.videoSelections.getRecordSet().getRowCount() >= 1
					&& !owner.videoSelections.getRecordSet().isError()) {
				RecordSet _rs2 = owner.videoSelections.getRecordSet();
				_rs2.moveTo(arg0);
				listTitle.setText(_rs2.getString("news_title"));
				String date = _rs2.getString("recorddate");
				listDate.setText(date.substring(0, Math.min(16, date.length())));
				if (("|" + owner.prefs.getString("isRead", "")).indexOf(
						"|" + _rs2.getString("news_id") + "|") > -1) {
					listTitle.setTextColor(owner.activity.getResources()
							.getColor(R.color.gray));
				} else {
					listTitle.setTextColor(owner.activity.getResources()
							.getColor(R.color.black));
				}

			} else {
				listTitle.setText("");
				listDate.setText("");
			}
		}
			break;
		}
		return view;
	}

}
