/*
 * Gesture callbacks for the video view. onDown claims each gesture so that later events arrive,
 * and a double tap opens Activity_show_video with the same "videoID" argument. Every other gesture
 * is left unhandled.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener
{
	VideoGestureListener(VideoFragment f){
		this.fragment = f;
	}

	 /**
	  * Returning true makes VideoFragment.onTouch consume ACTION_DOWN; without it the view gets no
	  * later events of the gesture and onDoubleTap never fires.
	  */
	 public boolean onDown(MotionEvent paramMotionEvent){
		 return true;
	 }
	 public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2){
		 return false;
	 }

	 public void onLongPress(MotionEvent paramMotionEvent){
	 }

	 public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2){
	 	return false;
	 }

	 public void onShowPress(MotionEvent paramMotionEvent)
	 {
	 }

	 public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent){
	 	return false;
	 }

	 public boolean onSingleTapUp(MotionEvent paramMotionEvent)
	 {
	 	return false;
	 }

	 public boolean onDoubleTap(MotionEvent e)
	 {
	   Intent intent = new Intent();
	   Bundle bundle = new Bundle();
	   // Reads the same argument that onCreateView used to start playback.
	   bundle.putString("videoID", fragment.getArguments().getString("videoID"));
	   intent.putExtras(bundle);
	   intent.setClass(fragment.activity, Activity_show_video.class);
	   // FLAG_ACTIVITY_SINGLE_TOP: an instance already on top is reused.
	   intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   fragment.startActivity(intent);
	   return false;
	 }

	 public boolean onDoubleTapEvent(MotionEvent paramMotionEvent){
	 	return false;
	 }
	 
	 final VideoFragment fragment;
}
