/*
 * Handles selection in the level-2 tab strip of the minute screen, reaching that screen through
 * the owning MinuteShareListener. Tabs 0 to 2 put the minute chart in mode 2 with the matching
 * level-2 kind and label the hidden button from ddxHeaders. Tab 3 returns the chart to mode 0 and
 * shows a default title.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.TabChangeListener;

class Level2TabListener implements TabChangeListener {
    final MinuteShareListener owner;

    Level2TabListener(MinuteShareListener listener) {
        this.owner = listener;
    }

    @Override // com.melnero.gpad.ui.component.TabChangeListener
    public void onItemSelected(int kind) {
        this.owner.screen.minuteChart.setMode(2);
        switch (kind) {
            case 0:
                this.owner.screen.minuteChart.setLevel2Kind(0);
                // Kinds 0 and 2 request a full quote only while their data is still null, so later
                // selections reuse data already loaded; kind 1 never requests one.
                if (this.owner.screen.minuteChart.getLevel2DDX() == null) {
                    this.owner.screen.requestFullQuote();
                }
                this.owner.screen.hiddenButton.setText(this.owner.screen.ddxHeaders[kind]);
                return;
            case 1:
                this.owner.screen.minuteChart.setLevel2Kind(1);
                this.owner.screen.hiddenButton.setText(this.owner.screen.ddxHeaders[kind]);
                return;
            case 2:
                this.owner.screen.minuteChart.setLevel2Kind(2);
                if (this.owner.screen.minuteChart.getLevel2BUYSELL() == null) {
                    this.owner.screen.requestFullQuote();
                }
                this.owner.screen.hiddenButton.setText(this.owner.screen.ddxHeaders[kind]);
                return;
            case 3:
                // This overrides the setMode(2) call above, so tab 3 ends in mode 0.
                this.owner.screen.minuteChart.setMode(0);
                this.owner.screen.hiddenButton.setText(this.owner.screen.getString(R.string.defaultPanelTitle));
                return;
            default:
                return;
        }
    }
}
