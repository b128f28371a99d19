/*
 * Once the video is prepared, stores its MediaPlayer in VideoFragment, then binds the controls and
 * starts the progress timer.
 */
package com.talvirex.lx.page;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	VideoPreparedListener(VideoFragment f){
		this.fragment = f;
	}

	public void onPrepared(MediaPlayer mediaPlayer){
		// The order matters: the button listeners and startProgressTimer use mediaPlayer, and
		// startProgressTimer calls setMax on the seekBar that bindControls assigns.
		this.fragment.mediaPlayer = mediaPlayer;
		this.fragment.bindControls(this.fragment.rootView);
		this.fragment.startProgressTimer();
		System.out.println("setOnPreparedListener__________");
	}

	final VideoFragment fragment;
}
