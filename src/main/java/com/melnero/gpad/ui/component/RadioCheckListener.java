/*
 * Maps the checked radio button of the financing popup to an index from 1 to 6 and opens that
 * financing frame. Any other checked id sets the index to 0 and closes the popup. Each case writes
 * selectedIndex before calling openFinancingFrame, which gets that same value.
 */
package com.melnero.gpad.ui.component;

import android.widget.RadioGroup;

import com.talvirex.lx.page.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FinancingPopupMenu owner;

	RadioCheckListener(FinancingPopupMenu paramFinancingPopupMenu) {
		this.owner = paramFinancingPopupMenu;
	}

	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		switch (paramInt){
			// Also covers -1, which RadioGroup reports when the check is cleared.
			default:
				this.owner.selectedIndex = 0;
				this.owner.popupWindow.dismiss();
				break;
			case R.id.imageView2:
				this.owner.selectedIndex = 1;
				this.owner.openFinancingFrame(this.owner.selectedIndex);
				break;
			case R.id.top_layout:
				this.owner.selectedIndex = 2;
				this.owner.openFinancingFrame(this.owner.selectedIndex);
				break;
			case R.id.spinner1:
				this.owner.selectedIndex = 3;
				this.owner.openFinancingFrame(this.owner.selectedIndex);
				break;
			case R.id.lxframe:
				this.owner.selectedIndex = 4;
				this.owner.openFinancingFrame(this.owner.selectedIndex);
				break;
			case R.id.editUser:
				this.owner.selectedIndex = 5;
				this.owner.openFinancingFrame(this.owner.selectedIndex);
				break;
			case R.id.accountmore_button:
				this.owner.selectedIndex = 6;
				this.owner.openFinancingFrame(this.owner.selectedIndex);
				break;
		}
	}
}
