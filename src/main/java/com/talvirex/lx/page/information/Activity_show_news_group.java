/*
 * Shows one information group. An InfoTabFragment built from the launching intent's extras goes
 * into fragment_information on the back stack, and the back button is made visible. The back key
 * finishes the activity outright instead of popping that back-stack entry.
 */
package com.talvirex.lx.page.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talvirex.lx.page.NoticeMenuActivity;
import com.talvirex.lx.page.R;

/**
 * 显示资讯分组别的Activity
 * 
 * @meta 属性字段
 * <p>
 * <tr><td>fragment_information</td><td> 容器id </td></tr>
 * <p>
 * 
 */
public class Activity_show_news_group extends NoticeMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_eno_activity_information_page);
		super.onCreate(savedInstanceState);
		
		fragmentTransaction = fragmentManager.beginTransaction();
		InfoTabFragment fragment = InfoTabFragment.newInstance(this.getIntent().getExtras());
		
		// This second beginTransaction replaces the one opened above, so only this transaction
		// carries the replace and is committed.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_information, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		
		bindViews();
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
