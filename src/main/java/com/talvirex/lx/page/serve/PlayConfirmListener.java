/*
 * Handles the confirm button of the video dialog: it starts the Intent given at construction from
 * the host fragment and then dismisses the dialog.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;
import android.content.Intent;

class PlayConfirmListener implements DialogInterface.OnClickListener {
    final VideoWebFragment host;
    private final Intent intent;

    PlayConfirmListener(VideoWebFragment paramInfoTextImageFragment, Intent paramIntent) {
        this.host = paramInfoTextImageFragment;
        this.intent = paramIntent;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        host.startActivity(intent);
        paramDialogInterface.dismiss();
    }
}
