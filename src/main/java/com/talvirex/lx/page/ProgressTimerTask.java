/*
 * A timer task that copies the player's current position into the seek bar. It skips ticks while
 * the user drags and ignores any exception the player throws.
 */
package com.talvirex.lx.page;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
	ProgressTimerTask(VideoFragment f){
		this.fragment = f;
	}

	public void run(){
		if (fragment.seeking)
			return;
		try{
			fragment.seekBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
		}catch (Exception localException){
		}
	}
	
	final VideoFragment fragment;
}
