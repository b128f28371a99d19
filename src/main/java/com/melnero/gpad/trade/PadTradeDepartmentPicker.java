/*
 * Shows a region list and a department list, both filled from messages handled in handleMessage. A
 * 12059 message fills the region list and then calls queryFundFlowDetail for the selected region.
 * A 12057 message fills the department list with numbered names. initLayout attaches
 * DepartmentItemClickListener to both lists and calls sendSmsCode. The selected region index is
 * saved to activity preferences in onPause and read back in onResume, so a later region list
 * reopens at the same entry; Back returns to PadTradeLoginCenterNew.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.util.Util;

public class PadTradeDepartmentPicker extends ClientAreaActivity {
	private ImageButton backButton;
	private TextView titleView;
	
	ListView regionList;
	private ListView departmentList;
	/**
	 * Rows from a 12057 message; column 0 of each row is the shown department name.
	 */
	String[][] departments;
	/**
	 * Rows from a 12059 message; column 0 is the shown name and column 1 is passed to
	 * queryFundFlowDetail.
	 */
	String[][] regions;
	String regionName;
	String departmentName;
	
	/**
	 * Index into regions. onResume may restore it from preferences, and handleMessage clamps it
	 * before use.
	 */
	int selectedRegionIndex = 0;
	
	/**
	 * 按序号标号
	 * @param item
	 */
	public static void numberItems(String[] item) {
		// Prefixes each entry in place with its 1-based position, so {"A","B"} becomes
		// {"1.A","2.B"}; a null array is left alone.
		if(item != null){
			for(int i=0;i < item.length;i++){
				item[i] = (i+1)+"."+item[i];
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 12059) {
			regions = (String[][]) msg.obj;
			// An empty or null region array leaves the list as it was and sends no department
			// request.
			if (regions != null && regions.length > 0) {
				final String[] names = new String[regions.length];
				for (int i = 0; i < regions.length; i++) {
					names[i] = regions[i][0];
				}
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						this, R.layout.regionListItem, names);
				regionList.setAdapter(adapter);
				
				// A restored index can exceed a shorter new list. For example, saved index 5 with
				// 3 regions gives min(2, 5) = 2.
				selectedRegionIndex = Math.min(regions.length - 1, selectedRegionIndex);

				getAppData().queryFundFlowDetail(regions[selectedRegionIndex][1], 0, 50,
						screenId);
			}
		} else if (msg.what == 12057) {
			this.departments = (String[][]) msg.obj;
			// A null department array falls through without updating the list and without calling
			// super.
			if (this.departments != null) {
				final String[] names = new String[this.departments.length];
				for (int i = 0; i < this.departments.length; i++) {
					names[i] = departments[i][0];
				}
				numberItems(names);
				departmentList.setAdapter(new ArrayAdapter<String>(this,
						R.layout.departmentListItem, names));
				return;
			}
		} else
			super.handleMessage(msg);
	}

	@Override
	public void initLayout() {
		super.initLayout();
		// The no-title feature is requested before setContentView, since Android only accepts
		// window features before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.departmentPicker);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new DepartmentPickerFinishListener(this));
		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText(TradeConfig.getTradeName());
		
		regionList = (ListView) findViewById(R.id.regionList);
		regionList.setOnItemClickListener(new DepartmentItemClickListener(this));
		
		departmentList = (ListView) findViewById(R.id.departmentList);
		departmentList.setOnItemClickListener(new DepartmentItemClickListener(this));
		getAppData().sendSmsCode(0, 50, screenId);
		Util.setDialogWidth((Activity) this);
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.startScreen(PadTradeLoginCenterNew.class);
			this.finish();
			return true;
		}
		// Only Back is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		SharedPreferences.Editor editor = this.getPreferences(MODE_PRIVATE).edit();
		// The key "regionId" stores the list position, not a region value; commit writes it
		// synchronously before the pause completes.
		editor.putInt("regionId", selectedRegionIndex);
		editor.commit();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences mPrefs = this.getPreferences(MODE_PRIVATE);
		// -1 means nothing has been saved yet, so the default index 0 is kept.
		int saved_regionId = mPrefs.getInt("regionId", -1);
		if(saved_regionId != -1){
			selectedRegionIndex = saved_regionId;
		}
	}
	
}
