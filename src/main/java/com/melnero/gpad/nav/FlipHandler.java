/*
 * Handler that, for any message regardless of content, starts a 360-to-0 degree flip, but only
 * while the fragment still has a view.
 */
package com.melnero.gpad.nav;

import android.os.Handler;
import android.os.Message;

class FlipHandler extends Handler {
	final FlipQuoteFragment fragment;

	FlipHandler(FlipQuoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (fragment.getView() != null)
			fragment.startFlip(360.0F, 0.0F);
	}
}
