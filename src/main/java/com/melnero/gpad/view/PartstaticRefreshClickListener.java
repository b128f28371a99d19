/*
 * On each click, calls show on the PartstaticScreen's page helper and changes no other state here.
 */
package com.melnero.gpad.view;

import android.view.View;

class PartstaticRefreshClickListener implements View.OnClickListener {
    final PartstaticScreen screen;

    PartstaticRefreshClickListener(PartstaticScreen partstaticScreen) {
        this.screen = partstaticScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.screen.pageHelper.show();
    }
}
