/*
 * Toggles the selected flag of the clicked OrgListFragment item and notifies the adapter, which
 * then shows or hides that row's description WebView.
 */
package com.talvirex.lx.page.serve;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.melnero.gpad.util.Logger;

//事件处理
class OrgItemClickListener implements OnItemClickListener {
	final OrgListFragment host;

	OrgItemClickListener(OrgListFragment paramYywdFragment) {
		this.host = paramYywdFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,View paramView, int paramInt, long paramLong) {
		Logger.log("&&&&&&&&&&    arg2= " + paramInt);
		TitledItem item = (TitledItem)host.items.get(paramInt);
		if (item.isSelected()){
			item.setSelected(false);
		}else{
			item.setSelected(true);
		}
		host.items.set(paramInt, item);
		// Without this notify the list would keep the old visibility until it redraws for another
		// reason.
		host.adapter.notifyDataSetChanged();
	}
}
