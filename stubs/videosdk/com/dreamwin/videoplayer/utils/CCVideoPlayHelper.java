package com.dreamwin.videoplayer.utils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the CC (bokecc) video SDK player view, which no registry serves: a VideoView whose
 * a(userId, videoId) plays videoId from baseUrl (a local server on this machine).
 */
public class CCVideoPlayHelper extends VideoView {

	/** Where videos are fetched: baseUrl + userId + "/" + videoId. */
	public static String baseUrl = "http://127.0.0.1:4516/video/";

	public CCVideoPlayHelper(Context context) {
		super(context);
	}

	public CCVideoPlayHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CCVideoPlayHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the video of the given account to play. */
	public void a(String userId, String videoId) {
		setVideoURI(Uri.parse(baseUrl + userId + "/" + videoId));
	}
}
