/*
 * Handles the cancel button of the video confirmation dialog by dismissing the dialog, so no video
 * activity is started.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class PlayCancelListener implements DialogInterface.OnClickListener {
    final VideoWebFragment host;

    PlayCancelListener(VideoWebFragment paramInfoTextImageFragment) {
        this.host = paramInfoTextImageFragment;
    }

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
