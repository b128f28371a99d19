/*
 * An error listener that prints a line and returns false; by MediaPlayer's contract the error then
 * counts as unhandled and the completion listener runs next.
 */
package com.talvirex.lx.page;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	VideoErrorListener(VideoFragment f){
		this.fragment = f;
	}
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
	{
		System.out.println("setOnErrorListener__________");
		return false;
	}
	
	final VideoFragment fragment;
}
