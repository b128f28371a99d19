/*
 * A seek-bar listener that stops the timer updates while the user drags and, on release, moves the
 * player to the chosen position.
 */
package com.talvirex.lx.page;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	VideoSeekBarListener(VideoFragment f){
		this.fragment = f;
	}

	public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean){		
	}

	public void onStartTrackingTouch(SeekBar paramSeekBar){
		this.fragment.seeking = true;
	}

	public void onStopTrackingTouch(SeekBar paramSeekBar){
		// Progress is in milliseconds because the max was set to the duration, so it passes
		// straight to seekTo before seeking is cleared.
		this.fragment.mediaPlayer.seekTo(this.fragment.seekBar.getProgress());
		this.fragment.seeking = false;
	}
	
	final VideoFragment fragment;
}
