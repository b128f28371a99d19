/*
 * Dialog button handler paired with ExitClickListener; its click does nothing, so the application
 * keeps running.
 */
package com.talvirex.lx.page.seting;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {

    final ExitClickListener outer;

    NoopDialogClickListener(ExitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 不做退出处理；
    }
}
