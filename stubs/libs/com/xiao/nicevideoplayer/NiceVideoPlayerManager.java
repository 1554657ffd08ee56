// Stand-in for NiceVideoPlayer's player manager (no registry serves the library): tracks the player last started.
package com.xiao.nicevideoplayer;

/**
 * Keeps one shared current player; making another player current releases the previous one, and
 * suspend, resume and release act only on the current player.
 */
public class NiceVideoPlayerManager {
	private static NiceVideoPlayerManager instance;
	private NiceVideoPlayer current;

	public static synchronized NiceVideoPlayerManager instance() {
		if (instance == null) {
			instance = new NiceVideoPlayerManager();
		}
		return instance;
	}

	void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
		if (current != null && current != player) {
			current.release();
		}
		current = player;
	}

	void clear(NiceVideoPlayer player) {
		if (current == player) {
			current = null;
		}
	}

	public void suspendNiceVideoPlayer() {
		if (current != null && (current.isPlaying() || current.isBufferingPlaying())) {
			current.pause();
		}
	}

	public void resumeNiceVideoPlayer() {
		if (current != null && (current.isPaused() || current.isBufferingPaused())) {
			current.restart();
		}
	}

	public void releaseNiceVideoPlayer() {
		if (current != null) {
			current.release();
			current = null;
		}
	}
}
