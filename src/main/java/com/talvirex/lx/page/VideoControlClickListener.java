/*
 * Handles the play/pause and reset buttons of VideoFragment through its shared mediaPlayer and
 * paused flag. Here paused true goes with a playing video and the stop icon, and each play/pause
 * tap flips it.
 */
package com.talvirex.lx.page;

import android.view.View;

import java.io.IOException;

class VideoControlClickListener implements View.OnClickListener
{ 
	VideoControlClickListener(VideoFragment f){
		this.fragment = f;
	}

	public void onClick(View paramView)
	{
	      switch (paramView.getId())
	      {
	        case R.id.play_pause:
	        try
	        {
	        // With a player and paused false, playback starts and the stop icon shows; with paused
	        // true, playback pauses and the play icon shows. A null mediaPlayer while paused is
	        // true throws a NullPointerException, which the catch below prints.
	        if ((this.fragment.mediaPlayer != null) && (!this.fragment.paused))
	        {
	          this.fragment.playPauseButton.setImageResource(R.drawable.eno_video_stop_xml);
	          if (!this.fragment.mediaPlayer.isPlaying())
	            this.fragment.mediaPlayer.start();
	          this.fragment.paused = true;
	        }
	        else if (this.fragment.paused)
	        {
	        	this.fragment.playPauseButton.setImageResource(R.drawable.eno_video_play_xml);
	        	if (this.fragment.mediaPlayer.isPlaying())
	        		this.fragment.mediaPlayer.pause();
	        	this.fragment.paused = false;
	        }
	        }
	        catch (Exception localException)
	        {
	        	localException.printStackTrace();
	        }
	        break;
	        case R.id.reset:
	        // While running this rewinds to 0. Otherwise the player is stopped and prepared
	        // synchronously, then started.
	        if (this.fragment.paused){
	           this.fragment.mediaPlayer.seekTo(0);
	        }else{
	        	this.fragment.mediaPlayer.stop();
	        	try {
	        		this.fragment.mediaPlayer.prepare();
	        		this.fragment.mediaPlayer.start();
	        	} catch (IllegalArgumentException e) {
	        		e.printStackTrace();
	        	} catch (IllegalStateException e) {
	        		e.printStackTrace();
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        }
	        break;
	      }
	  }
	
	final VideoFragment fragment;
}
