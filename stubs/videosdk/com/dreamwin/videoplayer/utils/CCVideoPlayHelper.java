// Stand-in for the CC (bokecc) video SDK player view, which no registry serves (see the class comment).
package com.dreamwin.videoplayer.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the CC (bokecc) video SDK player view, which no registry serves: a SurfaceView
 * with its own MediaPlayer; a(userId, videoId) prepares baseUrl + userId + "/" + videoId
 * (a local server on this machine) and start() plays it once prepared.
 */
public class CCVideoPlayHelper extends SurfaceView implements SurfaceHolder.Callback {

	/** Where videos are fetched: baseUrl + userId + "/" + videoId. */
	public static String baseUrl = "http://127.0.0.1:4516/video/";

	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnPreparedListener preparedListener;
	private boolean prepared;
	private boolean startWhenPrepared;

	public CCVideoPlayHelper(Context context) {
		this(context, null);
	}

	public CCVideoPlayHelper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CCVideoPlayHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (startWhenPrepared) {
				mp.start();
			}
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
		});
	}

	/** Sets the video of the given account to play (prepared in the background). */
	public void a(String userId, String videoId) {
		prepared = false;
		player.reset();
		try {
			player.setDataSource(getContext(), Uri.parse(baseUrl + userId + "/" + videoId));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		player.prepareAsync();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		player.setOnCompletionListener(l);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		player.setOnErrorListener(l);
	}

	public void start() {
		startWhenPrepared = true;
		if (prepared && !player.isPlaying()) {
			player.start();
		}
	}

	public void pause() {
		startWhenPrepared = false;
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public void stopPlayback() {
		prepared = false;
		startWhenPrepared = false;
		player.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		player.setDisplay(null);
	}
}
