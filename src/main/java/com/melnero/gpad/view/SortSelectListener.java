package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class SortSelectListener implements TabChangeListener {
	final MinutePickerClick owner;
	SortSelectListener(MinutePickerClick minutePickerClick) {
		this.owner=minutePickerClick;
	}
	 
	/**
	 * Tab ids 0 to 8 map to modes 5 to 13 (id + 5).
	 */
	public void onTabChanged(int id) {
         if (id == 0) {
                 owner.screen.selectMode(5);
         } else if (id == 1) {
                 owner.screen.selectMode(6);
         } else if (id == 2) {
                 owner.screen.selectMode(7);
         } else if (id == 3) {
                 owner.screen.selectMode(8);
         } else if (id == 4) {
                 owner.screen.selectMode(9);
         } else if (id == 5) {
                 owner.screen.selectMode(10);
         } else if (id == 6) {
                 owner.screen.selectMode(11);
         } else if (id == 7) {
                 owner.screen.selectMode(12);
         } else if (id == 8) {
                 owner.screen.selectMode(13);
         }

         // pickerLabels is indexed by the raw id, so an id past its length throws even though no
         // mode was chosen.
         owner.screen.selectedLabel.setText(owner.screen.pickerLabels[id]);
 }

}
