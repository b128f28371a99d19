/*
 * Handles taps in the department picker's two lists. A tap in the region list starts a query for
 * that region. A tap in the other list hands the chosen department to PadTradeLoginCenterNew and
 * closes the picker.
 */
package com.melnero.gpad.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener
{
	final PadTradeDepartmentPicker owner;

	DepartmentItemClickListener(PadTradeDepartmentPicker activity)
	{
		this.owner = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The lists are told apart by view id; any list other than regionList counts as the
		// department list.
		if (parent.getId() == owner.regionList.getId())
		{
			if (owner.regions != null)
			{
				owner.selectedRegionIndex = position;
				// Column 1 of the region row is passed along with the fixed arguments 0 and 50 and
				// the owner's screenId.
				owner.getAppData().queryFundFlowDetail(owner.regions[position][1], 0, 50, owner.screenId);
			}
		}
		else
		{
			if (owner.departments == null)
			{
				return;
			}
			owner.regionName = owner.departments[position][0];
			owner.departmentName = owner.departments[position][1];
			new Bundle();
			Bundle bundle = new Bundle();
			// tradeType and account are sent as null, so the login screen receives only the
			// department values and the two true flags.
			bundle.putString("tradeType", null);
			bundle.putString("account", null);
			bundle.putString("depart", owner.departmentName);
			bundle.putString("depart_name", owner.regionName);
			bundle.putBoolean("trade_with_dept", true);
			bundle.putBoolean("pickDepartment", true);
			owner.startScreen(PadTradeLoginCenterNew.class, bundle);
			// The picker finishes right after starting the login screen, so it does not stay on
			// the back stack.
			owner.finish();
		}
	}
}
