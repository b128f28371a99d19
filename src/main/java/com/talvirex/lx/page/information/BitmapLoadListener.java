package com.talvirex.lx.page.information;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when ImageLoader has a product image for the view it was asked to fill.
 */
public interface BitmapLoadListener {
	void onBitmapLoaded(Bitmap bitmap, int requestId, View view);
}
