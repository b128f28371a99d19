/*
 * Shows a list of names and codes taken from the starting intent's extras, together with a follow
 * button. A "type" extra of 1 keeps the button visible and attaches no item click listener to the
 * list. Any other type hides and collapses the button and makes list items clickable instead.
 * Pressing back closes the screen; when type is 1, it first opens HangqingListScreen with screen
 * id 1100.
 */
package com.melnero.gpad.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class InquireListScreen extends BaseActivity {
	private int[] ids = null;
	String[] codes;
	private int count;
	InquireListAdapter adapter;
	int type;
	private String title = null;

	@Override
	public void initLayout() {
		screenId = 1420;
		Bundle bundle = this.getIntent().getExtras();
		String[] names = bundle.getStringArray("names");
		codes = bundle.getStringArray("codes");
		count = bundle.getInt("count");
		type = bundle.getInt("type");
		this.setContentView(R.layout.layout52);
		ListView list = (ListView) findViewById(R.id.inquireList);
		adapter = new InquireListAdapter(this,this, names, codes, count);
		list.setAdapter(adapter);
		Button btnGuanzhu = (Button) findViewById(R.id.followButton);
		if (type != 1)
		{
			// Zero-size layout params make the button take no space in the layout, rather than
			// only turning it invisible.
			btnGuanzhu.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			btnGuanzhu.setVisibility(View.INVISIBLE);
			list.setOnItemClickListener(new InquireItemClickListener(this));
		}
		
		btnGuanzhu.setOnClickListener(new InquireConfirmListener(this));
	}

	@Override
	public void releaseResources() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 1)
			{
				Bundle bundleTmp = new Bundle();
				bundleTmp.putInt("screenId", 1100);
				startScreen(HangqingListScreen.class, bundleTmp);
				
			}
			finish();
		}
		return false;
	}

	@Override
	public void loadData() {
	}
}
