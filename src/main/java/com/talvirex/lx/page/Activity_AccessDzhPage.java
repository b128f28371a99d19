/*
 * Shows the trade entry screen with a bottom menu panel. On the first onResume it reads the
 * "index" extra and opens the trade page for 4 or the trade query for 5. On any later onResume it
 * starts the home activity and finishes itself, with firstResume as the only state linking the
 * two.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnero.gpad.trade.common.TradeLauncher;
import com.melnero.gpad.ui.component.MainPanel;
import com.talvirex.lx.page.pagehome.Activity_PageHome_main;

/**
 * 交易入口页面：首次显示时按index打开交易或查询，再次显示时返回首页
 */
public class Activity_AccessDzhPage extends NoticeMenuActivity {
	/** 是否首次执行onResume */
	private boolean firstResume = true;
	private ProgressBar progressBar2;
	private TextView statusView;
	
	/**
	 * 加载布局并初始化底部菜单
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_eno_activity_access_dzh_page);
		
		LinearLayout mainMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu);
		// Kept in the inherited sharedDialog field because onResume passes it to openTradePage for
		// index 4, so it must exist before the first resume.
		sharedDialog = new MainPanel(this, 0);
		sharedDialog.setListener(new ServeNavClickListener(this));
		// Without a bottom_menu view the panel is still created and used for trading, just not
		// shown.
		if (mainMenuLayout != null) {
			mainMenuLayout.addView(sharedDialog.getRootView());
		}
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar1); 
		statusView = (TextView) findViewById(R.id.textView1);
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();

	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// Any resume after the first, such as coming back from the opened trade page, leaves for
		// the home page.
		if (!firstResume) {

			Intent intent = new Intent();
			intent.setClass(this,Activity_PageHome_main.class);
			startActivity(intent);
			finish();
		} else {
			firstResume = false;

			// 根据首页传入的index打开对应页面
			int index = getIntent().getIntExtra("index", 0);

			// Any other index, including the default 0, opens nothing and leaves this page shown.
			switch (index) {
			// 交易
			case 4:
				TradeLauncher.openTradePage(sharedDialog, this);

				break;

			// 查询
			case 5:
				TradeLauncher.openTradeQuery(null, this);

				break;
			}
		}

	}
}
