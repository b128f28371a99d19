/*
 * A completion listener for the video player that only prints a line to standard output.
 */
package com.talvirex.lx.page;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	VideoCompletionListener(VideoFragment f){
		this.fragment = f;
	}

	public void onCompletion(MediaPlayer paramMediaPlayer){
		 System.out.println("setOnCompletionListener__________");
	}
	
	final VideoFragment fragment;
}
