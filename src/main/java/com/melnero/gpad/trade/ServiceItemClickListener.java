/*
 * Forwards the tapped row's position to the owner's openItem; the row view and id are not used.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

class ServiceItemClickListener implements AdapterView.OnItemClickListener
{
	final PadCustomServicePage owner;

	ServiceItemClickListener(PadCustomServicePage activity)
	{
		this.owner = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		owner.openItem(position);
	}
}
