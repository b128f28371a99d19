/*
 * Plays a video in a CCVideoPlayHelper view chosen by the "videoID" argument. onCreateView
 * attaches completion, prepared and error listeners and starts playback. VideoPreparedListener
 * then stores the MediaPlayer, binds the buttons and seek bar, and starts a timer whose
 * ProgressTimerTask copies the position into the seek bar every 100 ms. The listener classes share
 * mediaPlayer, paused, seeking and seekBar as package fields, and the lifecycle methods pause or
 * stop playback and cancel or restart the timer.
 */
package com.talvirex.lx.page;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dreamwin.videoplayer.utils.CCVideoPlayHelper;
import com.talvirex.net.data.RecordSet;

import java.util.Timer;
import java.util.TimerTask;

public class VideoFragment extends BaseFragment implements View.OnTouchListener{
	private CCVideoPlayHelper player = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Starts true; onResume restarts playback only while it is true, and the play/pause listener
	 * flips it.
	 */
	boolean paused = true;
	/**
	 * Set while the user drags the seek bar, so the timer task does not overwrite the thumb
	 * position.
	 */
	boolean seeking = false;
	ImageView playPauseButton;
	SeekBar seekBar;
	private Button resetButton;
	private ProgressBar progressBar8;
	private Timer timer;
	private TimerTask progressTask;
	protected GestureDetector gestureDetector = null;
	View rootView;
	
	public static VideoFragment newInstance(Bundle bundle){
		VideoFragment ft = new VideoFragment();
		ft.setArguments(bundle);
		return ft;
	}
	
	/**
	 * Called from onPrepared, so the buttons and seek bar stay null until the video is prepared;
	 * the reset button is hidden.
	 */
	void bindControls(View root){
		playPauseButton = (ImageView) root.findViewById(R.id.play_pause);
		resetButton = (Button) root.findViewById(R.id.reset);
		resetButton.setVisibility(View.GONE);
		playPauseButton.setOnClickListener(new VideoControlClickListener(this));
		resetButton.setOnClickListener(new VideoControlClickListener(this));
		seekBar = (SeekBar) root.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}

	@Override
	public String buildRequest(int ComNo) {
		return null;
	}
	
	@Override
	public void onResult(int ComNo, RecordSet[] rsData) {		
	}	
	
	public void startProgressTimer(){
		// The max is the duration in ms, so progress values match getCurrentPosition and go
		// straight to seekTo. The task runs on the Timer's own thread with no initial delay, and
		// each call creates a new Timer; onResume calls it only after onPause has set timer to
		// null.
		seekBar.setMax(mediaPlayer.getDuration());
		timer = new Timer();
		progressTask = new ProgressTimerTask(this);
		timer.schedule(progressTask, 0, 100);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a_eno_fragment_video, parent, false);
        rootView.findViewById(R.id.linear_view);
        progressBar8 = (ProgressBar)rootView.findViewById(R.id.progressBar01);
        player = (CCVideoPlayHelper) rootView.findViewById(R.id.videoplayer);
        player.setOnTouchListener(this);

		// Any exception during setup, including one from a null getArguments(), is printed, and
		// the view is still returned without playback.
		try {
			player.a(system.getVideoUserId(), getArguments().getString("videoID"));
			player.setOnCompletionListener(new VideoCompletionListener(this));
			player.setOnPreparedListener(new VideoPreparedListener(this));
			player.setOnErrorListener(new VideoErrorListener(this));
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built after the try block, so touches are handled even when setup failed.
		this.gestureDetector = new GestureDetector(activity, new VideoGestureListener(this));
        return rootView;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // player is assigned in onCreateView, so stopPlayback here depends on the view having been
        // created.
        if (timer != null) {
            timer.cancel();
        }
        player.stopPlayback();
    }

    @Override
    public void onLowMemory() {
        if (player != null) {
            // Cancels the task and timer but leaves timer non-null, so onResume will not start a
            // new timer afterwards.
            if (timer != null) {
                progressTask.cancel();
                timer.cancel();
            }
            player.stopPlayback();
            Toast.makeText(activity, "内存不足不能播放！", Toast.LENGTH_LONG).show();
        }
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // The timer is cancelled only when the player was playing, and onResume starts a new one.
        if (player != null && player.isPlaying()) {
            progressTask.cancel();
            timer.cancel();
            timer = null;
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes only while paused is true; the timer restarts only if onPause cleared it, the
        // seek bar is bound and playback actually started.
        if (player != null && paused) {
        	player.start();
        	if (timer == null && seekBar != null && player.isPlaying()) {
        		startProgressTimer();
        	}
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("____________________s_w___________________________");
		// Returns the detector's result; because VideoGestureListener.onDown returns true,
		// ACTION_DOWN is consumed and the rest of the gesture reaches this view, which lets double
		// taps be detected.
		return gestureDetector.onTouchEvent(event);
	}
}
