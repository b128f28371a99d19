package com.talvirex.lx.page.information;

import android.os.Bundle;
import android.view.KeyEvent;

import com.talvirex.lx.page.BaseActivity;
import com.talvirex.lx.page.R;

/**
 * Activity_add_infoTitle 资讯添加界面
 *
 */
public class Activity_add_infoTitle extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_eno_activity_linear_1);
		super.onCreate(savedInstanceState);
		TitleFragment fragment = new TitleFragment();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Added without a back stack entry, so it is the base that onKeyDown finishes on.
		fragmentTransaction.add(R.id.fragment_linear_1, fragment);
		fragmentTransaction.commit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed. An empty back stack finishes the activity;
		// otherwise the top fragment is popped.
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		if(fragmentManager.getBackStackEntryCount() < 1 ){
			this.finish();
		}else{
			fragmentManager.popBackStack();
		}
		return true;
	}
}
