/*
 * Handles the network response for system notices and decides whether to open the notice dialog.
 * It reads a show flag keyed by AppUtil.formatDateTime(3) and the stored urlId from the lxzq
 * preferences. If that flag is false, it rebuilds an id string from the result rows, and a string
 * that differs from urlId turns showing back on. The first record set is then passed as bytes to
 * Activity_show_dialog_group.
 */
package com.talvirex.lx.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.task.NetTask;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

/*********************** 公告请求接口回调 **************************/
class NoticeRequestCallback extends NetTask {
	final NoticeMenuActivity activity;
	
	public NoticeRequestCallback(NoticeMenuActivity activity, int msgId) {
		super(msgId);
        this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public boolean onError(String errMsg) {
		return true;
	}

	@Override
	public boolean onResult(RecordSet[] recs, Bundle bundle) {
		/* * 显示对话框 */
		String datetime = AppUtil.formatDateTime(3);
		SharedPreferences sharedPre = activity.getSharedPreferences("lxzq",
				Context.MODE_PRIVATE);
		boolean isShow = sharedPre.getBoolean(datetime, true);
		String oldId = sharedPre.getString("urlId", "");
		Logger.log("&&&&&   isShow=" + isShow + "  urlId=" + oldId);
		// An empty result, or an error in the first record set, skips the dialog entirely.
		if (recs.length != 0) {
			if (!recs[0].hasError()) {
				if (!isShow) {
					// 判断是否需要更新内容(获取当前请求URL的所有ID进行比较，不一致即有更新
					String newId = "";
					// Ids are joined without a separator, so rows 12 and 3 give 123; the loop
					// leaves the cursor past the last row.
					while (!recs[0].isEnd()) {
						newId += recs[0].getString("id");	
						recs[0].moveNext();
					}
					if (!oldId.equals(newId)) {
						// 有更新，需要显示对话框
						isShow = true;
					}

				}

				Intent intent = new Intent();
				intent.setClass(activity.context, Activity_show_dialog_group.class);
				intent.putExtra("ACTION", 9);
				Bundle bundle2 = new Bundle();
				bundle2.putByteArray("rsData", recs[0].getBytes());
				intent.putExtras(bundle2);
				if (isShow) 
				{
					// Even when isShow is true, a record set with no rows opens nothing.
					if (recs[0].getCount() > 0) {
						activity.startActivity(intent);
					}
				}

			}
		}

		return false;
	}

	@Override
	public Bundle getParams() {
		Bundle bundle = new Bundle();
		// Notices are fetched in the background, with no progress bar shown.
		bundle.putString("url", "tc_mfuncno=1100&tc_sfuncno=20");
		bundle.putBoolean("isShowProgressBar", false);
		return bundle;
	}
}
