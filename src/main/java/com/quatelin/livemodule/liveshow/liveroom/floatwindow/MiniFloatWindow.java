/*
 * Builds and manages the overlay window that shows the live-room player, on behalf of
 * LivingRoomFloatWindowManager. show adds a draggable window at the position stored by
 * FloatWindowPrefs, or at the display's width and height when none is stored, then binds the
 * shared player to the window's GLSurfaceView. setMinimized shrinks or restores the window in
 * place, and setLoadingVisible toggles the progress bar. dismiss saves the position and removes
 * the view. Taps and the close button are sent out as the manager's local broadcasts rather than
 * handled here.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

@SuppressLint("RtlHardcoded")
public class MiniFloatWindow {
	private final static String TAG = "com.quatelin.livemodule.liveshow.liveroom.floatwindow.b";

	private void log(String msg) {
		Log.i(TAG, msg);
	}

	private static final int FORMAT_TRANSLUCENT = 1;

	private Context context;
	private FrameLayout rootView;
	private GLSurfaceView playerView;
	private ImageView closeButton;
	private ProgressBar loadingBar;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private FloatWindowPrefs positionStore;

	/**
	 * These hold the player view size restored when leaving minimized mode, read from dimens once
	 * in the constructor.
	 */
	private int miniWidth;
	private int miniHeight;
	/**
	 * This is the movement threshold in pixels that separates a drag from a tap in ACTION_UP.
	 */
	private int touchSlop;
	/**
	 * Subtracted from every raw Y before it becomes the window's y.
	 */
	private int statusBarHeight;
	/**
	 * Set by show and cleared by dismiss; dismiss and setMinimized do nothing while it is false.
	 */
	private boolean attached = false;

	public MiniFloatWindow(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.positionStore = new FloatWindowPrefs(context);

		miniWidth = context.getResources().getDimensionPixelSize(R.dimen.live_room_mini_width);
		miniHeight = context.getResources().getDimensionPixelSize(R.dimen.live_room_mini_height);
		touchSlop =ViewConfiguration.get(context).getScaledTouchSlop();
		Log.i("info", "---------ACTION_UP--------TouchSlop: " + touchSlop);
		statusBarHeight = DisplayUtil.getStatusBarHeight(context);
	}

	/**
	 * Each call builds new layout params and a new root view. The manager creates a new
	 * MiniFloatWindow for every show from CLOSE and calls this once on it.
	 */
	public void show() {
		layoutParams = new WindowManager.LayoutParams();
		// Window type by platform level: TYPE_APPLICATION_OVERLAY from Android O on; before that
		// TYPE_PHONE when CompatUtil.isMiuiFloatWindowOpAllowed returns true, else TYPE_TOAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			if (CompatUtil.isMiuiFloatWindowOpAllowed(context)) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		}

		//设置图片格式，效果为背景透明
		layoutParams.format = FORMAT_TRANSLUCENT;

		//设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

// 从sp中获取坐标
		int x, y;
		if (positionStore.hasPosition()) {
			Point position = positionStore.getPosition();
			x = position.x;
			y = position.y;
		} else {
			// With nothing stored, the display's width and height become x and y, e.g. 1080 and
			// 2340, pushing the top-left corner toward the bottom-right of the screen.
			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			x = size.x;
			y = size.y;
		}

		layoutParams.x = x;
		layoutParams.y = y;

		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		//新建浮窗视图
		rootView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.aa_float_living_room, null);

		//设置浮窗可移动
		rootView.setOnTouchListener(touchListener);
		playerView = (GLSurfaceView) rootView.findViewById(R.id.float_living_room_sv_player);
		closeButton = (ImageView) rootView.findViewById(R.id.float_living_room_iv_close);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.float_living_room_pb_loading);
		// The bar starts visible unless the shared player is already playing; the manager later
		// toggles it from stream connect and disconnect events.
		setLoadingVisible(!FullScreenLiveRoomCommonManager.getInstance().isPlaying());

		// Clicks fire only when the touch listener left ACTION_UP unconsumed, so the end of a drag
		// never opens the full room.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BroadcastManager.sendBroadcast(context, new Intent(LivingRoomFloatWindowManager.ACTION_OPEN_FULL_ROOM));
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BroadcastManager.sendBroadcast(context, new Intent(LivingRoomFloatWindowManager.ACTION_CLOSE));
			}
		});

		windowManager.addView(rootView, layoutParams);
		attached = true;
		// The player is bound once, here. Minimizing does not unbind it, so the stream keeps going
		// to this GLSurfaceView until the room manager binds it elsewhere.
		FullScreenLiveRoomCommonManager.getInstance().bindPlayer(playerView);
	}

	public void dismiss() {
		if (rootView != null && attached) {
			attached = false;
			// The position is saved before removal so the next window the manager builds opens at
			// the same spot; a second call does nothing because attached is already false.
			positionStore.savePosition(layoutParams.x, layoutParams.y);
			windowManager.removeView(rootView);
		}
	}

	public void setMinimized(boolean minimized) {
		if (rootView != null && attached) {
			// Minimizing keeps the window attached with both the window and the player at 1 by 1.
			// Restoring returns the window to WRAP_CONTENT and the player to miniWidth by
			// miniHeight, which then sets the wrapped window size.
			if (minimized) {
				layoutParams.width = 1;
				layoutParams.height = 1;
				setPlayerSize(1, 1);
			} else {
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				setPlayerSize(miniWidth, miniHeight);
			}
			windowManager.updateViewLayout(rootView, layoutParams);
		}
	}

	private void setPlayerSize(int width, int height) {
		// Requires the player's layout params to be FrameLayout.LayoutParams, which holds when its
		// parent is a FrameLayout; otherwise the cast throws ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
		params.width = width;
		params.height = height;
		playerView.setLayoutParams(params);
	}

	public void setLoadingVisible(boolean visible) {
		if (loadingBar != null) {
			loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		long downTime = 0;
		float totalMoveX = 0, totalMoveY = 0;
		float lastRawX = 0, lastRawY = 0;
		float offsetX = 0, offsetY = 0;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastRawX = motionEvent.getRawX();
					// Raw Y is shifted up by statusBarHeight here and in ACTION_MOVE, so lastRawY
					// and the window's y share one origin.
					lastRawY = motionEvent.getRawY() - statusBarHeight;
					totalMoveX = 0;
					totalMoveY = 0;
					// This is the touch point inside the view. Subtracting it keeps the grabbed
					// spot under the finger while the window moves.
					offsetX = motionEvent.getX();
					offsetY = motionEvent.getY();
					downTime = System.currentTimeMillis();
					break;

				case MotionEvent.ACTION_UP:
					long time = System.currentTimeMillis() - downTime;
					downTime = 0;
					lastRawX = 0;
					lastRawY = 0;
					offsetX = 0;
					offsetY = 0;
					// A gesture longer than 100 ms that moved more than touchSlop on either axis
					// is a drag, and returning true consumes the UP so no click fires. Example
					// with statusBarHeight 60 and touchSlop 24: a down at local (20, 30), raw
					// (400, 860), gives lastRawY 800. A move to raw (400, 900) gives lastRawY 840,
					// window y 810 and totalMoveY 40. Released after 150 ms, 40 > 24, so the UP is
					// consumed.
					if (time > 100 && (totalMoveX > touchSlop || totalMoveY > touchSlop)) {
						totalMoveX = 0;
						totalMoveY = 0;
						return true;
					} else {
						totalMoveX = 0;
						totalMoveY = 0;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					// Totals add absolute steps, so moving back and forth still adds up and can
					// count as a drag even when the window ends where it started.
					totalMoveX += Math.abs(motionEvent.getRawX() - lastRawX);
					totalMoveY += Math.abs(motionEvent.getRawY() - statusBarHeight - lastRawY);
					lastRawX = motionEvent.getRawX();
					lastRawY = motionEvent.getRawY() - statusBarHeight;
					layoutParams.x = (int) (lastRawX - offsetX);
					layoutParams.y = (int) (lastRawY - offsetY);
					windowManager.updateViewLayout(rootView, layoutParams);
					break;

				default:
					break;
			}
			// Returning false for DOWN and MOVE leaves the view's own touch handling running,
			// which turns a short, still touch into a click.
			return false;
		}
	};
}
