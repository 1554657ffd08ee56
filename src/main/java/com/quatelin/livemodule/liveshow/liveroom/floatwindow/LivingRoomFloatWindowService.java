/*
 * A bound Android service that puts the live-room player in a draggable overlay window. Binding
 * adds the overlay and returns a LocalBinder, through which a client in the same process reaches
 * the service to call removeFloatView, setHiddenSize or setLoadingVisible. The window opens at the
 * position saved by FloatWindowPrefs, otherwise at the display's width and height. A tap or the
 * close button is turned into the broadcasts LivingRoomFloatWindowManager listens for. Dragging
 * moves the window through the touch listener, and removing it stores the last position for the
 * next bind.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

public class LivingRoomFloatWindowService extends Service {

	private final static String TAG = LivingRoomFloatWindowService.class.getName();

	private void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * One binder exists for the service's lifetime; getService hands back this service instance
	 * directly, which a client can only use from the same process.
	 */
	private LocalBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public LivingRoomFloatWindowService getService() {
			return LivingRoomFloatWindowService.this;
		}
	}

	private FrameLayout rootView;
	private GLSurfaceView playerView;
	private ImageView closeButton;
	private ProgressBar loadingBar;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private FloatWindowPrefs positionStore;

	/**
	 * True from addView until removeFloatView; it guards removeView and updateViewLayout against a
	 * view that is not in the window manager.
	 */
	private boolean attached = false;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// onCreate has always run before onBind, so windowManager and positionStore are ready
		// here.
		addFloatView();
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		positionStore = new FloatWindowPrefs(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void addFloatView() {
		layoutParams = new WindowManager.LayoutParams();
		// Window type by platform level: TYPE_APPLICATION_OVERLAY from Android O on; before that
		// TYPE_PHONE when CompatUtil.isMiuiFloatWindowOpAllowed returns true, else TYPE_TOAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			if (CompatUtil.isMiuiFloatWindowOpAllowed(this)) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		}

		//设置图片格式，效果为背景透明
		layoutParams.format = PixelFormat.RGBA_8888;

		//设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// With LEFT | TOP gravity, x and y are offsets of the window's top-left corner from the
		// screen's top-left, the same values the drag code writes and the position store saves.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 从sp中获取坐标
		int x, y;
		if (positionStore.hasPosition()) {
			Point position = positionStore.getPosition();
			x = position.x;
			y = position.y;
		} else {
			// With no saved position, the display's width and height become x and y, e.g. 1080 and
			// 1920, pushing the window toward the bottom-right corner.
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
		rootView = (FrameLayout) LayoutInflater.from(getApplication()).inflate(R.layout.aa_float_living_room, null);

		//设置浮窗可移动
		rootView.setOnTouchListener(touchListener);
		playerView = (GLSurfaceView) rootView.findViewById(R.id.float_living_room_sv_player);
		closeButton = (ImageView) rootView.findViewById(R.id.float_living_room_iv_close);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.float_living_room_pb_loading);
		// The bar starts visible unless the shared player is already playing; later changes come
		// through setLoadingVisible.
		setLoadingVisible(!FullScreenLiveRoomCommonManager.getInstance().isPlaying());

		// Taps reach this listener only when the touch listener did not consume ACTION_UP, that
		// is, not at the end of a drag.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BroadcastManager.sendBroadcast(getApplicationContext(), new Intent(LivingRoomFloatWindowManager.ACTION_OPEN_FULL_ROOM));
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BroadcastManager.sendBroadcast(getApplicationContext(), new Intent(LivingRoomFloatWindowManager.ACTION_CLOSE));
			}
		});

		windowManager.addView(rootView, layoutParams);
		attached = true;
		FullScreenLiveRoomCommonManager.getInstance().bindPlayer(playerView);
	}

	public void removeFloatView() {
		// Does nothing before addFloatView or after an earlier removal. The current x and y are
		// saved first, so the next bind reopens the window there.
		if (rootView != null && attached) {
			attached = false;
			positionStore.savePosition(layoutParams.x, layoutParams.y);
			windowManager.removeView(rootView);
		}
	}

	/**
	 * Hiding sets the window to 0 by 0 while keeping the view attached; showing restores
	 * WRAP_CONTENT. Nothing happens when the view is not attached.
	 */
	public void setHiddenSize(boolean hidden) {
		if (rootView != null && attached) {
			if (hidden) {
				layoutParams.width = 0;
				layoutParams.height = 0;
			} else {
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			windowManager.updateViewLayout(rootView, layoutParams);
		}
	}

	public void setLoadingVisible(boolean visible) {
		// Before addFloatView, loadingBar is null and the call does nothing.
		if (loadingBar != null) {
			loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Drag state lives in the anonymous listener and is reset on each ACTION_DOWN and ACTION_UP.
	 */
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
					lastRawY = motionEvent.getRawY();
					totalMoveX = 0;
					totalMoveY = 0;
					// This is the touch point inside the view. Subtracting it during moves keeps
					// the same spot of the window under the finger.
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
					// A gesture longer than 200 ms that moved over 20 px on either axis is a drag,
					// and returning true consumes the UP so no click fires. Example: a down at
					// local (30, 40), raw (500, 900), then a move to raw (520, 950), gives window
					// (490, 910) with totals 20 and 50. Released after 300 ms, 50 > 20, so the UP
					// is consumed.
					if (time > 200 && (totalMoveX > 20 || totalMoveY > 20)) {
						totalMoveX = 0;
						totalMoveY = 0;
						return true;
					} else {
						totalMoveX = 0;
						totalMoveY = 0;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					// Totals add absolute steps, so moving 30 px right and then 30 px left counts
					// 60, not 0.
					totalMoveX += Math.abs(motionEvent.getRawX() - lastRawX);
					totalMoveY += Math.abs(motionEvent.getRawY() - lastRawY);
					lastRawX = motionEvent.getRawX();
					lastRawY = motionEvent.getRawY();
					layoutParams.x = (int) (lastRawX - offsetX);
					layoutParams.y = (int) (lastRawY - offsetY);
					windowManager.updateViewLayout(rootView, layoutParams);
					break;

				default:
					break;
			}
			// Returning false for DOWN and MOVE lets the view's own touch handling continue, which
			// is what lets a tap become a click.
			return false;
		}
	};
}
