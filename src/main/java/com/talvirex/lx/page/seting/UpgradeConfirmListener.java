/*
 * Positive button of the upgrade dialog. It broadcasts com.talvirex.lx.isFinish, then opens the
 * system's download URL in a viewer with an ACTION_VIEW intent.
 */
package com.talvirex.lx.page.seting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final VersionFragment outer;

    UpgradeConfirmListener(VersionFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Any exception in these steps, such as no app able to open the URL, is swallowed, and the
        // click then has no further effect.
        try {
            //退出程序
            Intent finish = new Intent();
            finish.setAction("com.talvirex.lx.isFinish");
            outer.activity.sendBroadcast(finish);

            Uri uri = Uri.parse(outer.system.getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            outer.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
