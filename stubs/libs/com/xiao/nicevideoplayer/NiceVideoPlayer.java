// Stand-in for NiceVideoPlayer (no registry serves the library): a player that decodes nothing; it takes the calls, keeps the clock and reports its states to its controller.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_BUFFERING_PLAYING = 5;
	public static final int STATE_BUFFERING_PAUSED = 6;
	public static final int STATE_COMPLETED = 7;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private NiceVideoPlayerController controller;
	private String url;
	private int state = STATE_IDLE;
	private long position;
	private long playingSince;

	public NiceVideoPlayer(Context context) {
		this(context, null);
	}

	public NiceVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the source is kept; headers go to no decoder.
	 */
	public void setUp(String url, Map<String, String> headers) {
		this.url = url;
	}

	public void setController(NiceVideoPlayerController controller) {
		if (this.controller != null) {
			removeView(this.controller);
		}
		this.controller = controller;
		controller.setNiceVideoPlayer(this);
		controller.reset();
		addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * From idle: preparing, then prepared and playing on the next turns of the main loop; with no
	 * source set it ends in error.
	 */
	public void start() {
		if (state != STATE_IDLE) {
			return;
		}
		NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
		position = 0;
		setState(STATE_PREPARING);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (state != STATE_PREPARING) {
					return;
				}
				if (TextUtils.isEmpty(url)) {
					setState(STATE_ERROR);
					return;
				}
				setState(STATE_PREPARED);
				playingSince = SystemClock.elapsedRealtime();
				setState(STATE_PLAYING);
			}
		});
	}

	public void restart() {
		if (state == STATE_PAUSED) {
			playingSince = SystemClock.elapsedRealtime();
			setState(STATE_PLAYING);
		} else if (state == STATE_BUFFERING_PAUSED) {
			playingSince = SystemClock.elapsedRealtime();
			setState(STATE_BUFFERING_PLAYING);
		} else if (state == STATE_COMPLETED || state == STATE_ERROR) {
			state = STATE_IDLE;
			start();
		}
	}

	public void pause() {
		if (state == STATE_PLAYING) {
			position = getCurrentPosition();
			setState(STATE_PAUSED);
		} else if (state == STATE_BUFFERING_PLAYING) {
			position = getCurrentPosition();
			setState(STATE_BUFFERING_PAUSED);
		}
	}

	public void seekTo(long pos) {
		position = Math.max(0, pos);
		playingSince = SystemClock.elapsedRealtime();
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		NiceVideoPlayerManager.instance().clear(this);
		state = STATE_IDLE;
		position = 0;
		if (controller != null) {
			controller.reset();
		}
	}

	/**
	 * Unknown without decoding: 0.
	 */
	public long getDuration() {
		return 0;
	}

	public long getCurrentPosition() {
		if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
			// The position is clock time since play began, added to what was kept at the last
			// pause or seek. It has no end, and this player never reaches STATE_COMPLETED, unlike
			// the library, where the decoder reports both.
			return position + SystemClock.elapsedRealtime() - playingSince;
		}
		return position;
	}

	public int getBufferPercentage() {
		// Here it is a fixed 100 once prepared, unlike the library, which reports the decoder's
		// buffering progress.
		return state == STATE_IDLE || state == STATE_PREPARING || state == STATE_ERROR ? 0 : 100;
	}

	public boolean isPreparing() {
		return state == STATE_PREPARING;
	}

	public boolean isPrepared() {
		return state == STATE_PREPARED;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public boolean isPaused() {
		return state == STATE_PAUSED;
	}

	public boolean isBufferingPlaying() {
		return state == STATE_BUFFERING_PLAYING;
	}

	public boolean isBufferingPaused() {
		return state == STATE_BUFFERING_PAUSED;
	}

	public boolean isCompleted() {
		return state == STATE_COMPLETED;
	}

	public boolean isError() {
		return state == STATE_ERROR;
	}

	private void setState(int newState) {
		state = newState;
		if (controller != null) {
			controller.onPlayStateChanged(newState);
		}
	}
}
