/*
 * Click handler for the lock settings page's back image; each click pops the top entry off the
 * owning fragment's back stack.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LockSettingsFragment outer;

    BackClickListener(LockSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.fragmentManager.popBackStack();
    }
}
