/*
 * Draws NoticeFragment's notice records as list rows: a title, a date cut to 16 characters, and
 * gray text once the id is in the shared "isRead" list. It has one row per record, and none until
 * data has arrived.
 */
package com.talvirex.lx.page.pagehome;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;

class NoticeListAdapter extends BaseAdapter {

	final NoticeFragment owner; 
	NoticeListAdapter(NoticeFragment owner_fragmentGG) {
		owner = owner_fragmentGG;
	}

	@Override
	public int getCount() {
		int row = 0;
		// Zero rows until notice and its record set exist, so the list stays empty before the
		// first result.
		if (owner.notice != null && owner.notice.getRecordSet() != null) {
			Log.i("count", owner.notice.getRecordSet().getRowCount()+"");
			row = owner.notice.getRecordSet().getRowCount();
		}
		return row;
	}

	@Override
	public Object getItem(int arg0) {
		// Items are looked up by position in the record set, so no item object or id is provided.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A new row view is inflated on every call; the passed view is not reused.
		View view = LayoutInflater.from(owner.getActivity()).inflate(
				R.layout.a_eno_item_list_1, null);
		TextView listTitle = (TextView) view
				.findViewById(R.id.item_list_TextView);
		TextView listDate = (TextView) view
				.findViewById(R.id.item_list_TextView1);
		if (owner.notice.getRecordSet().getRowCount() >= 1 && !owner.notice.getRecordSet().isError()) {
			RecordSet _rs = owner.notice.getRecordSet();
			// moveTo moves the record set's own cursor, the same one the click listener moves.
			_rs.moveTo(position);
			String noticeTitle = _rs.getString("news_title");

			listTitle.setText(noticeTitle);
			// At most the first 16 characters of recorddate are shown.
			String date = _rs.getString("recorddate");
			listDate.setText(date.substring(0, Math.min(16, date.length())));

			// Example: stored "42|7|" becomes "|42|7|". Id 7 searches "|7|", finds it and shows
			// gray; id 4 searches "|4|", misses and shows black. The leading "|" lets the first
			// entry match as well.
			if (("|" + owner.prefs.getString("isRead", "")).indexOf("|" + _rs.getString("news_id") + "|") > -1) {
				listTitle.setTextColor(owner.activity.getResources().getColor(
						R.color.gray));
			} else {
				listTitle.setTextColor(owner.activity.getResources().getColor(
						R.color.black));
			}

	
		} else {
			listTitle.setText("");
			listDate.setText("");
		}
		return view;
	}

}
