/*
 * Base screen that attaches the bottom menu panel and can show system notices. onCreate builds a
 * MainPanel, wires it to MenuItemClickListener and requests notices when the launching intent asks
 * for them. The Back key opens the exit dialog instead of closing the screen.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.melnero.gpad.ui.component.MainPanel;

public class NoticeMenuActivity extends BaseActivity {

	Intent launchIntent;
	private boolean showNotice; // 是否要显示系统公告

	/**
	 * 请求数据
	 */
	private void requestNotice() {
		enoSystem.getConnection().request(new NoticeRequestCallback(this, 0), context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra counts as false, so notices are fetched only when the caller sets
		// isShowNotice.
		showNotice = getIntent().getBooleanExtra("isShowNotice", false);
		LinearLayout bottomMenu = (LinearLayout) findViewById(R.id.bottom_menu);

		sharedDialog = new MainPanel(this, 0);
		launchIntent = new Intent();
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		sharedDialog.setListener(new MenuItemClickListener(this));
		// In layouts without bottom_menu the panel is still created and wired, just not attached.
		if (bottomMenu != null) {
			bottomMenu.addView(sharedDialog.getRootView());
		}
		if (showNotice) {
			requestNotice();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog(context);
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

}
