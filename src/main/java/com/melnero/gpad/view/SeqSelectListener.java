/*
 * Maps a picked K-line period item to selectPeriod on the screen and labels the zoom-out button
 * with that item's name. A period is re-selected only when getPeriod differs from the code that
 * item stands for, so picking the active period just relabels the button.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class SeqSelectListener implements TabChangeListener {

	final KlinePopupListener owner;
	SeqSelectListener(KlinePopupListener klinePopupListener) {
		this.owner=klinePopupListener;
	}
	 public void onItemSelected(int id) {
         // Item ids 0 to 4 pair with period codes 1 to 5, then 5 with 7, 6 with 8 and 7 with 9;
         // for example id 5 calls selectPeriod(5) unless getPeriod is already 7.
         if (id == 0) {
                 if (owner.screen.getPeriod() != 1) {
                     owner.screen.selectPeriod(0);
                 }
         } else if (id == 1) {
                 if (owner.screen.getPeriod() != 2) {
                     owner.screen.selectPeriod(1);
                 }
         }

         if (id == 2) {
                 if (owner.screen.getPeriod() != 3) {
                     owner.screen.selectPeriod(2);
                 }
         } else if (id == 3) {
                 if (owner.screen.getPeriod() != 4) {
                     owner.screen.selectPeriod(3);
                 }
         } else if (id == 4) {
                 if (owner.screen.getPeriod() != 5) {
                     owner.screen.selectPeriod(4);
                 }
         } else if (id == 5) {
                 if (owner.screen.getPeriod() != 7) {
                     owner.screen.selectPeriod(5);
                 }
         }

         if (id == 6) {
                 if (owner.screen.getPeriod() != 8) {
                     owner.screen.selectPeriod(6);
                 }
         } else if (id == 7) {
                 if (owner.screen.getPeriod() != 9) {
                     owner.screen.selectPeriod(7);
                 }
         }

         // Show the selected period name
         owner.screen.zoomOutButton.setText(owner.screen.periodNames[id]);
 }
}
