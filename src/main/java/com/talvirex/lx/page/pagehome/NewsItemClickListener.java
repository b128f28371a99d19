/*
 * Responds to taps on rows of the fragment's shared list according to the fragment's current mode.
 * In quote mode the tapped row's code opens a quote screen. In watchlist news mode the tapped news
 * id is recorded as read and a news detail screen is started. Other modes ignore the tap.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;
import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.NoticeMenuActivity;
import com.talvirex.system.AppUtil;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final StockNewsFragment fragment;

	NewsItemClickListener(StockNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		RecordSet cr;

		switch (fragment.mode) {
		case 1:
			cr = fragment.currentResult;
			// Moving the cursor to the tapped position makes the following getString calls read
			// that row.
			cr.moveTo(paramInt);
			String codeex = cr.getString("codeex");
			String code = AppUtil.toInternalCode(codeex);
			// An empty converted code means no quote screen is opened for this row.
			if (!"".equals(code)) {
				// Opening a quote also updates the host activity's shared dialog images, so the
				// host must be a NoticeMenuActivity for the cast to succeed.
				TradeSession.openQuote(code, cr.getString("name"), fragment.activity);
				((NoticeMenuActivity) fragment.activity).sharedDialog.updateImages(false, false, false,
				true, false, false);
			}
			break;
		case 3:
			cr = (fragment.watchlistNews.getRecords());
			cr.moveTo(paramInt);
			String news_id = cr.getString("news_id");
			String type_id = cr.getString("type_id");
			// prefs and prefsEditor are only set in the fragment's onResume, so it must have run
			// before a news row is tapped.
			String readNewsID = fragment.prefs.getString("isRead", "");
			// Read ids are prepended, newest first, e.g. "5001|" then "5002|5001|". The length
			// check uses the value from before this id was added. Once it exceeds 200 characters
			// the list is reset to hold only the newest id.
			fragment.prefsEditor.putString("isRead", news_id + "|" + readNewsID);
			fragment.prefsEditor.commit();
			if (readNewsID.length() > 200) {
				fragment.prefsEditor.putString("isRead", news_id + "|");
				fragment.prefsEditor.commit();
			}
			Intent newsDetailIntent = new Intent();
			newsDetailIntent.setClass(fragment.activity, Activity_show_dialog_group.class);
			Bundle newsDetailBundle = new Bundle();
			newsDetailBundle.putString("type_id", type_id);
			newsDetailBundle.putString("news_id", news_id);
			newsDetailBundle.putString("type_idParent", type_id);
			// The detail URL carries the same news and type ids that the bundle holds as separate
			// fields.
			String mNewsDetailUrl = "tc_mfuncno=1100&tc_sfuncno=3&news_id=" + news_id + "&type_id=" + type_id;
			newsDetailBundle.putString("url", mNewsDetailUrl);
			newsDetailIntent.putExtras(newsDetailBundle);
			// ACTION = 0表示启动 新闻详情页面
			newsDetailIntent.putExtra("ACTION", 0);
			fragment.startActivity(newsDetailIntent);
			break;
		}
	}

}
