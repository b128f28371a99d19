/*
 * Plays a 60-second video reached from the 资讯 grid's 视频精选 tile and drives the player's controls.
 * setUp gives each test fresh stub servers and a new host, and registers media info for the URL
 * the player loads, so Robolectric's ShadowMediaPlayer can prepare it; tearDown stops the servers.
 * The test reads VideoFragment's mediaPlayer and seekBar fields directly.
 */
package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.dreamwin.videoplayer.utils.CCVideoPlayHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video player (VideoFragment on the video SDK stand-in): play, pause, seek, full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VideoPlayerTest {
	private StubServers servers;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		host = new AppHost();
		// the video server's copy of V0001 (60 s)
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CCVideoPlayHelper.baseUrl + "/V0001"), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/**
	 * Sends a down and an up event 30 ms apart at (10, 10); two calls 100 ms apart make the double
	 * tap used for full screen.
	 */
	private static void tap(View v, long at) {
		v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void playPauseSeekFullScreen() throws Exception {
		host.loginHome("13800000000", "123456");
		Activity info = host.menu(R.id.fourth_image, 1500);
		android.widget.GridView grid = (android.widget.GridView) info.findViewById(R.id.grid_info);
		int tile = 0;
		while (!AppHost.texts(grid.getAdapter().getView(tile, null, grid), new java.util.ArrayList<String>()).contains("视频精选")) tile++;
		AppHost.clickItem(grid, tile);
		Activity group = host.run(1200);
		// Confirms the dialog shown before the video plays; the player is only looked up after
		// 1500 ms more.
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(1500);
		VideoFragment player = (VideoFragment) group.getFragmentManager().findFragmentById(R.id.fragment_void_info);
		MediaPlayer media = player.mediaPlayer;
		assertTrue(media.isPlaying());
		// The seek bar's maximum equals the 60000 ms duration registered in setUp, so progress is
		// in milliseconds.
		assertEquals(60000, player.seekBar.getMax());
		// play/pause button: pause, play, pause
		group.findViewById(R.id.play_pause).performClick();
		assertFalse(media.isPlaying());
		group.findViewById(R.id.play_pause).performClick();
		assertTrue(media.isPlaying());
		group.findViewById(R.id.play_pause).performClick();
		assertFalse(media.isPlaying());
		// seek: the thumb dragged to 0:30
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(player.seekBar).getOnSeekBarChangeListener();
		// The listener is called by hand because setProgress alone never fires the tracking
		// callbacks; the seek happens on stop, and a position of 30000 shows the progress is used
		// as is.
		drag.onStartTrackingTouch(player.seekBar);
		player.seekBar.setProgress(30000);
		drag.onStopTrackingTouch(player.seekBar);
		host.run(200);
		assertEquals(30000, media.getCurrentPosition());
		// full screen: a double tap on the picture
		View picture = player.getView().findViewById(R.id.videoplayer);
		long now = SystemClock.uptimeMillis();
		tap(picture, now);
		tap(picture, now + 100);
		// The double tap on the picture opens Activity_show_video.
		assertEquals(Activity_show_video.class, host.run(1000).getClass());
	}
}
