/*
 * Plays a list of image files as a looping animation on this ImageView by reposting one Runnable
 * to the view's own message queue. setImageList copies the list and resets the index, play starts
 * the loop, and stop or detaching from the window removes the pending callback.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序循环播放一组本地图片(动态表情)
 */
public class EmotionPlayer extends ImageView {

	private static final long FRAME_DURATION = 150;

	private List<String> imageList = new ArrayList<String>();
	private int frameIndex = 0;
	private boolean playing = false;

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// An empty list ends the loop without reposting, though playing stays true.
			if (!playing || imageList.isEmpty()) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(frameIndex));
			if (bitmap != null) {
				setImageBitmap(bitmap);
			}
			// With three images the index runs 0, 1, 2, 0, so one full cycle lasts 450 ms.
			frameIndex = (frameIndex + 1) % imageList.size();
			postDelayed(this, FRAME_DURATION);
		}
	};

	public EmotionPlayer(Context context) {
		super(context);
	}

	public EmotionPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageList(ArrayList<String> images) {
		imageList = images == null ? new ArrayList<String>() : new ArrayList<String>(images);
		frameIndex = 0;
	}

	public void play() {
		// Stopping first keeps repeated play calls from queueing a second loop.
		stop();
		playing = true;
		post(nextFrame);
	}

	public void stop() {
		playing = false;
		removeCallbacks(nextFrame);
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
