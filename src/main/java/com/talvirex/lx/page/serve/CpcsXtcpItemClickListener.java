/*
 * Opens the clicked news item of a CpcsXtcpFragment list as a WebFragment in fragment_linear_3,
 * kept on the back stack.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvirex.lx.page.R;

//事件处理
class CpcsXtcpItemClickListener implements OnItemClickListener {
	final CpcsXtcpFragment host;

	CpcsXtcpItemClickListener(CpcsXtcpFragment paramCpcsXtcpFragment) {
		this.host = paramCpcsXtcpFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,View paramView, int paramInt, long paramLong) {
		Bundle localBundle = new Bundle();
		// The list position is used as a row number of cursors[1], because the titles were built
		// from that set in row order.
		host.cursors[1].moveTo(paramInt);
		host.transaction = host.fragmentManager.beginTransaction();
		localBundle.putString("prd_id",host.cursors[1].getString("prd_id"));
		localBundle.putString("news_id",host.cursors[1].getString("news_id"));
		localBundle.putString("title",host.cursors[1].getString("news_title"));
		// For news_id "7" and prd_id "3" the url is
		// "tc_mfuncno=1100&tc_sfuncno=3&news_id=7&prd_id=3".
		localBundle.putString("url", "tc_mfuncno=1100&tc_sfuncno=3&news_id="
						+ host.cursors[1].getString("news_id") + "&prd_id="
						+ host.cursors[1].getString("prd_id"));
		WebFragment localNewsTextFragment = WebFragment.newInstance(localBundle);
		host.transaction.replace(R.id.fragment_linear_3,localNewsTextFragment);
		// Adding to the back stack lets the back key restore the list.
		host.transaction.addToBackStack(null);
		host.transaction.commit();
	}
}
