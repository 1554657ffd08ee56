// Stand-in for the LSPlayer stream player SDK (the maker's own, not to be had): decodes nothing, takes the calls and reports its states.
package net.qdating;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * playUrl goes to PREPARED and then PLAYING on the next turn of the main loop, stop to STOPPED.
 * The listener hears each state on the main thread.
 */
public class LSPlayer {
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARED = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_STOPPED = 3;

	public interface OnStateChangedListener {
		void onStateChanged(LSPlayer player, int state);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnStateChangedListener listener;
	private String url;
	private int state = STATE_IDLE;
	private boolean mute;

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * False, and no state change, for an empty url.
	 */
	public boolean playUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		this.url = url;
		setState(STATE_PREPARED);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (state == STATE_PREPARED) {
					setState(STATE_PLAYING);
				}
			}
		});
		return true;
	}

	public void stop() {
		if (state == STATE_PREPARED || state == STATE_PLAYING) {
			setState(STATE_STOPPED);
		}
	}

	public void release() {
		stop();
		handler.removeCallbacksAndMessages(null);
		listener = null;
		url = null;
		state = STATE_IDLE;
	}

	public String getUrl() {
		return url;
	}

	public int getState() {
		return state;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public boolean isMute() {
		return mute;
	}

	private void setState(int newState) {
		state = newState;
		if (listener != null) {
			listener.onStateChanged(this, newState);
		}
	}
}
