/*
 * Reads the Boolean tag VideoFragment keeps on the button: true issues request 2 to remove the
 * favorite, false issues request 1 to add it.
 */
package com.talvirex.lx.page.information;

import android.view.View;

class VideoFavoriteClickListener implements View.OnClickListener {
	final VideoFragment owner;

	VideoFavoriteClickListener(VideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		boolean isOk = (Boolean) v.getTag();
		if(isOk){
			owner.request(owner.progressBar9, 2,null,false);
		}else{
			owner.request(owner.progressBar9, 1,null,false);
		}
	}
}
