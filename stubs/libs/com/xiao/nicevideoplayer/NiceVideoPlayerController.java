// Stand-in for NiceVideoPlayer's controller base (no registry serves the library): the overlay that the player reports its states to.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
	private static final long PROGRESS_INTERVAL = 1000;

	protected NiceVideoPlayer mNiceVideoPlayer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			handler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	public NiceVideoPlayerController(Context context) {
		super(context);
	}

	void setNiceVideoPlayer(NiceVideoPlayer player) {
		mNiceVideoPlayer = player;
	}

	/**
	 * Calls updateProgress every second on the main thread until cancelled.
	 */
	protected void startUpdateProgressTimer() {
		cancelUpdateProgressTimer();
		handler.post(progressTask);
	}

	protected void cancelUpdateProgressTimer() {
		handler.removeCallbacks(progressTask);
	}

	protected abstract void onPlayStateChanged(int playState);

	protected abstract void onPlayModeChanged(int playMode);

	protected abstract void reset();

	protected abstract void updateProgress();

	/**
	 * No touch gestures are handled here, so nothing in this base calls these show and hide
	 * methods, unlike the library, whose touch handling does.
	 */
	protected abstract void showChangePosition(long duration, int newPositionProgress);

	protected abstract void hideChangePosition();

	protected abstract void showChangeVolume(int newVolumeProgress);

	protected abstract void hideChangeVolume();

	protected abstract void showChangeBrightness(int newBrightnessProgress);

	protected abstract void hideChangeBrightness();
}
