/*
 * MarqueeText calls this after each frame it draws.
 */
package com.talvirex.view;

public interface OnStopListener {
	
	public void onStop();
}
