/*
 * Turns a picked minute-chart item into an indicator: ids 0 to 8 call setIndicator with id + 5, so
 * id 2 sets 7, and the indicator button then shows indicatorNames[id].
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class SortSelectListener implements TabChangeListener {
	final MinutePickerClick owner;
	SortSelectListener(MinutePickerClick minutePickerClick) {
		this.owner=minutePickerClick;
	}
	 
	public void onItemSelected(int id) {
         if (id == 0) {
                 owner.screen.setIndicator(5);
         } else if (id == 1) {
                 owner.screen.setIndicator(6);
         } else if (id == 2) {
                 owner.screen.setIndicator(7);
         } else if (id == 3) {
                 owner.screen.setIndicator(8);
         } else if (id == 4) {
                 owner.screen.setIndicator(9);
         } else if (id == 5) {
                 owner.screen.setIndicator(10);
         } else if (id == 6) {
                 owner.screen.setIndicator(11);
         } else if (id == 7) {
                 owner.screen.setIndicator(12);
         } else if (id == 8) {
                 owner.screen.setIndicator(13);
         }

         // The label is set for every id, including ids above 8 that change no indicator.
         owner.screen.indicatorButton.setText(owner.screen.indicatorNames[id]);
 }

}
