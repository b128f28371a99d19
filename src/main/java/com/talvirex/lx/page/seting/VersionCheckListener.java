/*
 * Version row handler. When the system reports a newer version, it shows the upgrade dialog;
 * otherwise it shows dialog 0 with an up-to-date message.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.View;

class VersionCheckListener implements View.OnClickListener {
    final VersionFragment outer;

    VersionCheckListener(VersionFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        if (outer.system.hasNewVersion()) {
            outer.createUpgradeDialog().show();
        }else{
            Bundle args = new Bundle();
            args.putString("msg", "您的版本已经是最新的！");
            outer.activity.showDialog(0, args);
        }
    }
}
