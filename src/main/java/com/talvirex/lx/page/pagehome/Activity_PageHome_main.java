/*
 * Builds the home page: it sets the layout, then places five fragments (user info, stock news,
 * news tabs, notices, advice) into their containers in one transaction. It then hides the home
 * button and shows the search button. The shared dialog's images are reset on create and again on
 * every resume.
 */
package com.talvirex.lx.page.pagehome;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.NoticeMenuActivity;
import com.talvirex.lx.page.R;

public class Activity_PageHome_main extends NoticeMenuActivity {

	boolean initialized = true;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_eno_activity_pagehome_main);
		super.onCreate(savedInstanceState);

		/********************************************************
		 * 动态添加fragment布局
		 */
		UserInfoFragment fragment_pageMain_userInfo = new UserInfoFragment();
		StockNewsFragment fragment_pageMain_zxgp = new StockNewsFragment();
		NewsTabFragment fragment_pageMain_zx_info = new NewsTabFragment();
		NoticeFragment fragment_pageMain_zx_gsgg = new NoticeFragment();
		AdviseFragment fragment_pageMain_advise = new AdviseFragment();
		
		
		// The fragmentManager and fragmentTransaction fields come from the base class. All five
		// replacements take effect together at commit.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_userInfo, fragment_pageMain_userInfo);
		fragmentTransaction.replace(R.id.fragment_zxgp, fragment_pageMain_zxgp);
		fragmentTransaction.replace(R.id.fragment_zx_info,fragment_pageMain_zx_info);
		fragmentTransaction.replace(R.id.fragment_zx_gsgg, fragment_pageMain_zx_gsgg);
		fragmentTransaction.replace(R.id.fragment_advise, fragment_pageMain_advise);
		
		fragmentTransaction.commit();
		
		// The same six false flags are applied again in onResume, so each return to this page
		// restores them.
		sharedDialog.updateImages(false, false, false, false, false,false);

		// The views are bound before the two buttons are used just below.
		bindViews();
		homeButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {

		super.onResume();
		sharedDialog.updateImages(false, false, false, false, false,false);

	}



}
