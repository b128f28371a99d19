/*
 * Hosts the settings screen. It sets the settings layout, puts a new SettingGroupFragment into the
 * content container and binds views. On each resume it refreshes the shared dialog's images.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;

import com.talvirex.lx.page.NoticeMenuActivity;
import com.talvirex.lx.page.R;

public class Activity_seting_main extends NoticeMenuActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so the base class's setup already runs with
		// this layout in place.
		setContentView(R.layout.a_eno_activity_setting_page);

		super.onCreate(savedInstanceState);

		fragmentTransaction = fragmentManager.beginTransaction();
		SettingGroupFragment f = new SettingGroupFragment();
		fragmentTransaction.replace(R.id.fragment_setting_cont, f);

		fragmentTransaction.commit();
		bindViews();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Of the six flags, only the sixth is passed as true.
		sharedDialog.updateImages(false, false, false, false, false, true);
	}
	

}
