package com.melnero.gpad.view;

import com.melnero.gpad.resid.StringRes;
import com.melnero.gpad.ui.component.TabChangeListener;

/**
 * Switches the level-2 panel to the chosen kind and updates its title. Kind 3 returns the panel to
 * mode 0 with the default title, and other values change only the mode.
 */
class Level2TabListener implements TabChangeListener {
    final MinuteShareListener owner;

    Level2TabListener(MinuteShareListener listener) {
        this.owner = listener;
    }

    @Override // com.melnero.gpad.ui.component.TabChangeListener
    public void onKindSelected(int kind) {
        // Mode 2 is set first for every kind; kind 3 then overrides it with mode 0.
        this.owner.screen.level2Panel.setMode(2);
        switch (kind) {
            case 0:
                this.owner.screen.level2Panel.setLevel2Kind(0);
                // Kinds 0 and 2 request data only while the panel has none for that kind; kind 1
                // never requests.
                if (this.owner.screen.level2Panel.getLevel2DDX() == null) {
                    this.owner.screen.requestLevel2();
                }
                this.owner.screen.level2Title.setText(this.owner.screen.level2KindNames[kind]);
                return;
            case 1:
                this.owner.screen.level2Panel.setLevel2Kind(1);
                this.owner.screen.level2Title.setText(this.owner.screen.level2KindNames[kind]);
                return;
            case 2:
                this.owner.screen.level2Panel.setLevel2Kind(2);
                if (this.owner.screen.level2Panel.getLevel2BUYSELL() == null) {
                    this.owner.screen.requestLevel2();
                }
                this.owner.screen.level2Title.setText(this.owner.screen.level2KindNames[kind]);
                return;
            case 3:
                this.owner.screen.level2Panel.setMode(0);
                this.owner.screen.level2Title.setText(this.owner.screen.getString(StringRes.defaultPanelTitle));
                return;
            default:
                return;
        }
    }
}
