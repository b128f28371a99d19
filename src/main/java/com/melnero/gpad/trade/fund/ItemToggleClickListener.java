/*
 * Flips the checked flag of the clicked row in ShareholderPanel.checkedStates on each item click.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class ItemToggleClickListener implements AdapterView.OnItemClickListener {
    final ShareholderPanel owner;

    ItemToggleClickListener(ShareholderPanel owner){
        this.owner=owner;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks at positions past the end of the array are ignored instead of throwing.
		if (position < owner.checkedStates.length) {
			if (owner.checkedStates[position]) {
				owner.checkedStates[position] = false;
			} else {
				owner.checkedStates[position] = true;
			}
		}
	}
}
