package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

/**
 * Maps a popup index to selectMenu(index), skipped when the screen's current menu code already
 * matches. Indexes 0–4 match codes 1–5, and 5, 6, 7 match codes 7, 8, 9. Code 6 is never checked.
 */
class MinuteScreenMenuSelectListener implements TabChangeListener {

    final MinuteScreenMenuClickListener clickListener;

    MinuteScreenMenuSelectListener(MinuteScreenMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTabChanged(int index) {

        if (index == 0) {
            if (this.clickListener.screen.currentMenu() != 1) {
                this.clickListener.screen.selectMenu(0);
            }
        } else if (index == 1) {
            if (this.clickListener.screen.currentMenu() != 2) {
                this.clickListener.screen.selectMenu(1);
            }
        }

        // This second if chain is separate from the first, but an index can match only one branch,
        // so at most one selectMenu runs.
        if (index == 2) {
            if (this.clickListener.screen.currentMenu() != 3) {
                this.clickListener.screen.selectMenu(2);
            }
        } else if (index == 3) {
            if (this.clickListener.screen.currentMenu() != 4) {
                this.clickListener.screen.selectMenu(3);
            }
        } else if (index == 4) {
            if (this.clickListener.screen.currentMenu() != 5) {

                this.clickListener.screen.selectMenu(4);
            }
        } else if (index == 5) {
            if (this.clickListener.screen.currentMenu() != 7) {
                this.clickListener.screen.selectMenu(5);
            }
        } else if (index == 6) {
            if (this.clickListener.screen.currentMenu() != 8) {
                this.clickListener.screen.selectMenu(6);
            }
        } else if (index == 7) {
            if (this.clickListener.screen.currentMenu() != 9) {
                this.clickListener.screen.selectMenu(7);
            }
        }

        // The label is set for every index, even when no menu was selected, so the index must be
        // within menuItems.
        this.clickListener.screen.menuLabel.setText(clickListener.screen.menuItems[index]);
    }
}
