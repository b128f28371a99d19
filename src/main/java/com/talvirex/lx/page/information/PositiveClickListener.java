/*
 * Confirm handler for the video traffic prompt; it starts request 0 to load the video and favorite
 * info, then dismisses the dialog.
 */
package com.talvirex.lx.page.information;

import android.content.DialogInterface;

class PositiveClickListener implements
DialogInterface.OnClickListener {
	final VideoFragment owner;
	
    PositiveClickListener(VideoFragment owner) {
    	this.owner = owner;
    }
   
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	
    	owner.request(owner.progressBar9, 0,null,false);
    	dialog.dismiss();
	}
}
