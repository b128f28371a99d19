/*
 * Confirm handler for an exit dialog. On click it logs a message and reaches the activity through
 * ExitClickListener's own outer field, casts it to BaseActivity and calls stopAndExit.
 */
package com.talvirex.lx.page.seting;

import android.content.DialogInterface;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.BaseActivity;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    
    final ExitClickListener outer;

    ExitDialogClickListener(ExitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log("我已经，退出程序，");
        ((BaseActivity)outer.outer.activity).stopAndExit();
    }
}
