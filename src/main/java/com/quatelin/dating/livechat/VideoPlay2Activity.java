/*
 * Plays a local video passed in through intent extras, with a poster overlay, a bottom control
 * bar, a seek bar and a "position/sum" counter. launch packs the extras, and onCreate reads them,
 * wires listeners, starts the progress loop and starts playback only when the path is an existing
 * file. onPrepared clears needsPrepare, shows the duration and schedules the controls to hide.
 * ProgressUpdater then refreshes the elapsed time and seek bar once a second through
 * progressHandler. The flags needsPrepare and playing, shared by onClick, playVideo, the lifecycle
 * callbacks and onCompletion, decide whether a tap restarts, pauses or resumes; onPause and
 * onResume carry the position across through savedPosition.
 */
package com.quatelin.dating.livechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.util.StringUtil2;

import java.io.File;

public class VideoPlay2Activity extends BaseFragmentActivity  implements View.OnClickListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener{

	/**
	 * Intent extra keys shared by launch and onCreate; both sides must use the same constant or
	 * the value is silently dropped.
	 */
	private final static String KEY_PHOTO_LOCAL_PATH = "photoLocalPath";
	private final static String KEY_VIDEO_LOCAL_PATH = "videoLocalPath";
	private final static String KEY_VIDEO_FINISH_CLOSE_ACTIVITY = "videofinishcloseactivity";
	private final static String KEY_VIDEO_DES = "videoDes";

	private final static String KEY_POSITION = "position";
	private final static String KEY_SUM = "sum";
	
	private String photoPath = "";  
	private String videoPath = "";
	private String videoDescription = "";
	private RelativeLayout videoLayout;
	private RelativeLayout noPlayLayout;
	private RelativeLayout prepareProgressLayout;
	private ImageView backgroundImage;
	private ImageView playControlImageView;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView videoDesText;
	private SeekBar seekBar;
	private VideoView videoView;
	private LinearLayout progressLayout;
	private TextView bufferText;
	public static boolean playingVideo = false;
	private boolean closeOnFinish = false;
	private TextView positionText;
	private TextView timeTipsText;
	private ImageButton backButton;
	private ImageButton playButton;

	/**
	 * True until onPrepared runs and set back to true by onCompletion; it decides whether play
	 * goes through startPlayback or just resumes the existing player.
	 */
	private boolean needsPrepare = true;
	private boolean buffering;
	private boolean playing;
	private boolean destroyed;
	private boolean stopped;
	private boolean controlsHidden;
	/**
	 * Milliseconds captured in onPause and applied once by onResume or onPrepared, whichever sees
	 * it positive first; it is then reset to 0 so it is not applied again.
	 */
	private int savedPosition;
	/**
	 * Both counters are clamped to at least 1 in onCreate before being shown as
	 * "position/itemCount".
	 */
	private int position;
	private int itemCount;
    private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private ProgressUpdater progressUpdater;

	public static void launch(Context context, String photoLocalPath, String videoLocalPath, String videoDes, int position,
							  int sum, boolean closeOnFinish) {
		Intent intent = new Intent();
		intent.setClass(context, VideoPlay2Activity.class);
		intent.putExtra(KEY_PHOTO_LOCAL_PATH, photoLocalPath);
		intent.putExtra(KEY_VIDEO_LOCAL_PATH, videoLocalPath);
		intent.putExtra(KEY_VIDEO_FINISH_CLOSE_ACTIVITY, closeOnFinish);
		intent.putExtra(KEY_VIDEO_DES, videoDes);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_SUM, sum);
		context.startActivity(intent);
	}

	/**
	 * Handles the play button: on first play or after completion it opens the file through
	 * startPlayback, otherwise it resumes the prepared player; both paths show the pause icon and
	 * the control bar.
	 */
	private void playVideo() {
		if (needsPrepare) {
			//首次开始播放
			if (videoPath != null && !"".equals(videoPath.trim())) {
				startPlayback(videoPath);
				playControlImageView.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
				playing = true;
				seekBar.setEnabled(true);
				bottomLayout.setVisibility(View.VISIBLE);
				noPlayLayout.setVisibility(View.GONE);
				backgroundImage.setVisibility(View.INVISIBLE);
			}
		} else {
			playControlImageView.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
			videoView.start();
			playing = true;
			seekBar.setEnabled(true);
			bottomLayout.setVisibility(View.VISIBLE);
			noPlayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits on the literal "|||" (escaped because split takes a regex) and needs at least 10
	 * fields, using fields 0, 1, 3, 6 and 9; shorter or blank input yields "".
	 */
	private static String buildVideoUrl(String embedUrl) {
		if (embedUrl == null || embedUrl.trim().length() == 0) {
			return "";
		}
		String[] parts = embedUrl.split("\\|\\|\\|");
		if (parts.length < 10) {
			return "";
		}
		String baseUrl = parts[0];
		String videoId = parts[1];
		String videoTime = parts[3];
		String safelaunch = parts[6];
		String sharecode = parts[9];
		// Folder index is the duration field divided by 200, rounded up: "450" gives 2.25, which
		// becomes 3, and "400" gives exactly 2. A non-numeric field throws NumberFormatException
		// here.
		int part = (int)Math.ceil(Double.parseDouble(videoTime)/200);
		String httpUrl = baseUrl + "/videofiles/processed/" + safelaunch + "/"
				+ part + "/" + videoId
				+ "-" + sharecode + ".mp4";
		return httpUrl;
	}

	/**
	 * Sets the path, registers this activity as prepared, completion, error and click listener,
	 * rewinds to 0 and starts; any exception is only logged, so the UI state set by the caller
	 * remains.
	 */
	private void startPlayback(String filePath) {
		Log.i("play", filePath);
		try {
			videoView.setVideoPath(filePath);
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnClickListener(this);
			videoView.seekTo(0);
			videoView.requestFocus();
			videoView.start();
		} catch (Exception e) {
			Log.i("hck", "PlayActivity " + e.toString());
		}
	}

	/**
	 * Self-rescheduling tick: each run posts an empty message to progressHandler and queues itself
	 * on that handler one second later.
	 */
	class ProgressUpdater implements Runnable {
		public void run() {
			// Once onDestroy sets destroyed, the next tick neither updates nor reschedules, which
			// ends the loop.
			if (!destroyed) {
				progressHandler.sendMessage(Message.obtain());
				progressHandler.postDelayed(this, 1 * 1000);
			}
		}
	}

	/**
	 * Maps a millisecond position onto the seek bar range: at 30000 of 60000 ms with max 100,
	 * progress is 50. The math is done in long, and it is skipped while paused or when the
	 * duration is 0.
	 */
	private void updateProgress(long currentPosition) {
		if (!videoView.isPlaying()) {
			return;
		}
		long totalDuration = videoView.getDuration();
		int max = seekBar.getMax();
		if (totalDuration != 0) {
			seekBar.setProgress((int) (currentPosition * max / totalDuration));
		}

	}

	/**
	 * Called by the base activity to inflate the layout and bind views; it sets the initial state
	 * with the overlay and poster visible and the control bar and prepare spinner hidden.
	 */
	@Override
	public void initViews2() {
		setContentView(R.layout.activity_livechat_video_play2);
		videoLayout = (RelativeLayout) findViewById(R.id.video_detail_video_view_layout);
		videoLayout.setOnClickListener(this);
		noPlayLayout = (RelativeLayout) findViewById(R.id.no_play_layout);
		noPlayLayout.setVisibility(View.VISIBLE);
		backgroundImage = (ImageView) findViewById(R.id.background_img);
		backgroundImage.setVisibility(View.VISIBLE);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		timeTipsText = (TextView) findViewById(R.id.time_tips);
		prepareProgressLayout = (RelativeLayout) findViewById(R.id.video_prepare_progress_layout);
		prepareProgressLayout.setVisibility(View.GONE);

		topLayout = (RelativeLayout) findViewById(R.id.video_detail_video_view_top_rl);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		// On Lollipop and later, pushes the top bar down by 18 dp by editing its existing layout
		// params in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
			params.topMargin = DensityUtil.dip2px(VideoPlay2Activity.this, 18.0F);
		}
		bottomLayout = (RelativeLayout) findViewById(R.id.video_detail_video_view_buttom_lin);
		bottomLayout.setVisibility(View.GONE);
		playControlImageView = (ImageView) findViewById(R.id.video_detail_playcontrol_imageview);
		// initListeners later attaches a click listener to this view, and setOnClickListener makes
		// a view clickable again.
		playControlImageView.setClickable(false);
		currentTimeText = (TextView) findViewById(R.id.video_detail_play_current_time_textview);
		totalTimeText = (TextView) findViewById(R.id.video_detail_play_total_time_textview);
		seekBar = (SeekBar) findViewById(R.id.video_detail_seekbar);
		videoView = (VideoView) findViewById(R.id.video_view);
		videoDesText = (TextView) findViewById(R.id.txt_video_des);
		positionText = (TextView)findViewById(R.id.txt_position);
		progressLayout = (LinearLayout) findViewById(R.id.video_detail_progress_layout);
		bufferText = (TextView) findViewById(R.id.progress_layout_buff);
	}

	@SuppressLint("HandlerLeak")
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls videoView, so ticks still queued after that are ignored.
			if (videoView == null) {
				return;
			}
			currentTimeText.setText(StringUtil2.formatTime(videoView.getCurrentPosition()));
			updateProgress(videoView.getCurrentPosition());
		}
	};

	// Hides the bottom controls after a delay
	@SuppressLint("HandlerLeak")
	private Handler controlsHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only what 1 is ever sent, delayed 3 s from onClick and onPrepared; any nonzero code
			// hides the bar.
			if (message.what != 0) {
				controlsHidden = true;
				bottomLayout.setVisibility(View.GONE);
				if (playing) {
				}
			}
		}
	};

	private void initListeners() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pausing while the thumb is dragged makes updateProgress return early, so the
				// ticks do not pull the thumb back.
				playing = false;
				videoView.pause();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// Converts progress back to milliseconds: progress 25 of max 100 on an 80000 ms
				// video seeks to 20000.
				int currentPosition = (seekBar.getProgress() * videoView.getDuration() / seekBar.getMax());
				videoView.seekTo(currentPosition);
				videoView.start();
				playing = true;
			}
		});
		videoLayout.setOnClickListener(this);
		playControlImageView.setOnClickListener(this);
		playButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		progressUpdater = new ProgressUpdater();
		// The first run happens on the new thread; later runs are posted to progressHandler and
		// run on its looper.
		new Thread(progressUpdater).start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// Only shows the percentage while onInfo has reported that buffering started.
		if (buffering) {
			int currentPercent = videoView.getBufferPercentage();
			bufferText.setText(currentPercent + "%");
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Tapping the video toggles the control bar; when showing it, the pending hide is removed
		// first so the 3 s timer restarts.
		if (id == R.id.video_view || id == R.id.video_detail_video_view_layout) {
			if (bottomLayout.getVisibility() == View.GONE) {
				bottomLayout.setVisibility(View.VISIBLE);
				controlsHandler.removeMessages(1);
				controlsHandler.sendEmptyMessageDelayed(1, 3000);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		} else if (id == R.id.btnPlay) {
			playVideo();
		} else if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.video_detail_playcontrol_imageview) {
			// Three cases: a restart when nothing is prepared, a pause when playing (the overlay
			// returns and the buffering UI hides), and a resume otherwise.
			if (needsPrepare) {
				if (videoPath != null && !"".equals(videoPath.trim())) {
					Log.i("Brennan", "重新播放");
					startPlayback(videoPath);
					playControlImageView.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
					videoView.start();
					playing = true;
					seekBar.setEnabled(true);
					bottomLayout.setVisibility(View.VISIBLE);
					noPlayLayout.setVisibility(View.GONE);
				}
			} else {
				if (playing) {
					Log.i("Brennan", "暂停");
					videoView.pause();
					playControlImageView.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
					playing = false;
					seekBar.setEnabled(false);
					bottomLayout.setVisibility(View.GONE);
					noPlayLayout.setVisibility(View.VISIBLE);
					backgroundImage.setVisibility(View.INVISIBLE);
					bufferText.setVisibility(View.GONE);
					progressLayout.setVisibility(View.GONE);
				} else {
					Log.i("Brennan", "继续播放");
					playControlImageView.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
					videoView.start();
					playing = true;
					seekBar.setEnabled(true);
					bottomLayout.setVisibility(View.VISIBLE);
					noPlayLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Releases the player and sets needsPrepare, so the next play reopens the file from the start;
	 * if the launch flag asked for it, the screen closes.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		videoView.stopPlayback();
		needsPrepare = true;
		playing = false;
		bottomLayout.setVisibility(View.GONE);
		seekBar.setProgress(0);
		seekBar.setEnabled(false);
		noPlayLayout.setVisibility(View.VISIBLE);
		if (closeOnFinish) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each field keeps its default when its key is absent; the counter text is only set when
		// extras exist.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(KEY_PHOTO_LOCAL_PATH))
				photoPath = bundle.getString(KEY_PHOTO_LOCAL_PATH);
			if (bundle.containsKey(KEY_VIDEO_LOCAL_PATH))
				videoPath = bundle.getString(KEY_VIDEO_LOCAL_PATH);
			if (bundle.containsKey(KEY_VIDEO_FINISH_CLOSE_ACTIVITY))
				closeOnFinish = bundle.getBoolean(KEY_VIDEO_FINISH_CLOSE_ACTIVITY);
			if (bundle.containsKey(KEY_VIDEO_DES)) {
				videoDescription = bundle.getString(KEY_VIDEO_DES);
				videoDesText.setText(videoDescription);
			}
			if (bundle.containsKey(KEY_POSITION)) {
				position = bundle.getInt(KEY_POSITION);
				if (position < 1)
					position = 1;
			}
			if (bundle.containsKey(KEY_SUM)) {
				itemCount = bundle.getInt(KEY_SUM);
				if (itemCount < 1)
					itemCount = 1;
			}
			positionText.setText(position + "/" + itemCount);
		}
		initListeners();
		// Playback starts automatically only for an existing regular file; otherwise the overlay
		// stays until the user taps play.
		File file = new File(videoPath);
		if (file.exists() && file.isFile()) {
			startPlayback(videoPath);
			playVideo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialogs();
		dismissToastImmediately();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.suspend();
			videoView = null;
		}
		playing = false;
		destroyed = true;
		System.gc();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// Returning false leaves the error to the media framework's default handling, which for
		// MediaPlayer includes calling the completion listener.
		return false;
	}

	/**
	 * Shows the buffering overlay between the buffering start and end notifications and hides it
	 * afterwards.
	 */
	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			buffering = true;
			bufferText.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			buffering = false;
			bufferText.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while the requested orientation is landscape returns false without
		// calling the superclass, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved even when paused, so onResume or onPrepared can seek back to it.
		savedPosition = videoView.getCurrentPosition();
		if (playing) {
			videoView.pause();
			playControlImageView.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
			seekBar.setEnabled(false);
			noPlayLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks the player as prepared, shows the duration in both the control bar and the tip text,
	 * and schedules the controls to hide in 3 s.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		progressLayout.setVisibility(View.GONE);
		prepareProgressLayout.setVisibility(View.GONE);
		controlsHandler.removeMessages(1);
		controlsHandler.sendEmptyMessageDelayed(1, 3000);
		needsPrepare = false;
		totalTimeText.setText(StringUtil2.formatTime(videoView.getDuration()));
		timeTipsText.setText(StringUtil2.formatTime(videoView.getDuration()));
		// Restores a position saved by onPause if the player was re-prepared after returning.
		if (savedPosition > 0) {
			videoView.seekTo(savedPosition);
			savedPosition = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (savedPosition > 0) {
			videoView.seekTo(savedPosition);
			savedPosition = 0;
		}
		if (playing) {
			videoView.start();
			playControlImageView.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
			seekBar.setEnabled(true);
			noPlayLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		stopped = false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}


}
