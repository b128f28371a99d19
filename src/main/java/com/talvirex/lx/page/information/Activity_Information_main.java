/*
 * Sets the information page layout and puts an InfoGridFragment into the fragment_information
 * container. It then binds the inherited menu views, and on each resume refreshes the shared
 * dialog's images with only the third flag set.
 */
package com.talvirex.lx.page.information;

import android.os.Bundle;

import com.talvirex.lx.page.NoticeMenuActivity;
import com.talvirex.lx.page.R;

/**
 * 资讯主界面
 *
 */
public class Activity_Information_main extends NoticeMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_eno_activity_information_page);
		super.onCreate(savedInstanceState);
		fragmentTransaction = fragmentManager.beginTransaction();
		InfoGridFragment fragment = new InfoGridFragment();
		fragmentTransaction.replace(R.id.fragment_information, fragment);
		fragmentTransaction.commit();
		bindViews();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		sharedDialog.updateImages(false, false, true, false, false, false);
	}
}
