/*
 * Cancel handler for the video traffic prompt; it dismisses the dialog without starting any
 * request.
 */
package com.talvirex.lx.page.information;

import android.content.DialogInterface;

class NegativeClickListener implements
DialogInterface.OnClickListener {
	final VideoFragment owner;
	
    NegativeClickListener(VideoFragment owner) {
    	this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
	}
}
