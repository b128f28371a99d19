/*
 * Click handler that calls stepStock(0) on its KlineScreen, ignoring the clicked view.
 */
package com.melnero.gpad.view;

import android.view.View;

class KlineTabListener implements View.OnClickListener {
    final KlineScreen screen;

    KlineTabListener(KlineScreen kd) {
        this.screen = kd;
    }

    @Override
    public void onClick(View _v) {
        screen.stepStock(0);
    }
}
