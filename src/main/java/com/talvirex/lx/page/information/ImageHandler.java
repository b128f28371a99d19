/*
 * Passes bitmaps posted by ImageRequest to the loader's listener, along with the task id from arg1
 * and the loader's current view.
 */
package com.talvirex.lx.page.information;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends  Handler{
	final ImageLoader owner;
	
	ImageHandler(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
			if (owner.listener != null){
				//放主线程调用，可直接操作界面UI
				owner.listener.onBitmapLoaded((Bitmap) msg.obj, msg.arg1, owner.view);
			}
	}
}
