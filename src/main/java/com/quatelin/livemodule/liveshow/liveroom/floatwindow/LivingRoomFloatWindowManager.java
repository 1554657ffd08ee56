/*
 * Keeps one process-wide controller that moves the floating mini live-room window between the
 * CLOSE, NORMAL and HIDE states. Showing from CLOSE registers a local broadcast receiver and
 * listeners on FullScreenLiveRoomCommonManager, then creates and shows a new MiniFloatWindow.
 * Closing unregisters all of these, dismisses the window and drops pending main-thread posts.
 * Player stream events and the window's own buttons reach the manager as callbacks and broadcasts.
 * It turns them into loading-bar updates, a pull-log upload, a room close request or a return to
 * the full-screen room.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.liveroom.LivePlayerManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

import net.qdating.LSPlayer;

public class LivingRoomFloatWindowManager {

	private static final String TAG = LivingRoomFloatWindowManager.class.getName();

	public static final String ACTION_CLOSE 		     = "broadcast_float_living_room_close";
	public static final String ACTION_OPEN_FULL_ROOM = "broadcast_float_living_room_open_to_full_room";

	private Context appContext;
	private MiniFloatWindow floatWindow;
	private FloatVisibleType visibleType;
	private Handler handler;
	/**
	 * Created lazily by getInstance; peekInstance returns it without creating one, so it is null
	 * until the first getInstance call.
	 */
	private static LivingRoomFloatWindowManager instance;

	public static LivingRoomFloatWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new LivingRoomFloatWindowManager(context);
		}
		return instance;
	}

	public static LivingRoomFloatWindowManager peekInstance() {
		return instance;
	}

	/**
	 * Only the application context is kept, so the singleton holds no activity. The handler uses
	 * the main looper, so posted window updates run on the main thread whatever thread a player
	 * callback arrives on.
	 */
	public LivingRoomFloatWindowManager(Context context) {
		appContext = context.getApplicationContext();
		visibleType = FloatVisibleType.CLOSE;
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Without overlay permission nothing happens and the state is left as it was, so callers learn
	 * whether a window appeared only through isClosed or isNormal.
	 */
	public void tryShowFloatWindow() {
		if (!AndPermission.hasPermission(appContext, Permission.OVERLAYWINDOW)) {
			return;
		}
		showFloatWindow();
	}

	public void closeFloatingWindow() {
		// Repeated calls do nothing once the state is CLOSE. Otherwise the window is dismissed,
		// which stores its position, and queued loading-bar and log-upload posts are removed
		// before the receiver and room listeners are dropped.
		if (visibleType != FloatVisibleType.CLOSE) {
			Log.i("info", "----------closeFloatingWindow-----------");
			visibleType = FloatVisibleType.CLOSE;
			if (floatWindow != null) {
				floatWindow.dismiss();
				floatWindow = null;
			}
			handler.removeCallbacksAndMessages(null);
			BroadcastManager.unregisterReceiver(appContext, closeReceiver);
			unregisterRoomListeners();
		}
	}

	/**
	 * Only NORMAL moves to HIDE; the window stays attached but minimized, so a later show restores
	 * it without rebuilding it or rebinding the player.
	 */
	public void hideFloatWindow() {
		if (visibleType == FloatVisibleType.NORMAL) {
			visibleType = FloatVisibleType.HIDE;
			if (floatWindow != null) {
				floatWindow.setMinimized(true);
			}
		}
	}

	public boolean isClosed() {
		return visibleType == FloatVisibleType.CLOSE;
	}

	public boolean isNormal() {
		return visibleType == FloatVisibleType.NORMAL;
	}

	private void showFloatWindow() {
		switch (visibleType) {
			case NORMAL: {
				break;
			}
			// From HIDE the existing window is restored in place; if floatWindow is null the state
			// stays HIDE.
			case HIDE: {
				if (floatWindow != null) {
					visibleType = FloatVisibleType.NORMAL;
					floatWindow.setMinimized(false);
				}
				break;
			}
			// Reached from CLOSE. The receiver and room listeners are registered before the window
			// is built, and a new MiniFloatWindow is created every time.
			default: {
				visibleType = FloatVisibleType.NORMAL;
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ACTION_CLOSE);
				intentFilter.addAction(ACTION_OPEN_FULL_ROOM);
				BroadcastManager.registerReceiver(appContext, closeReceiver, intentFilter);

				registerRoomListeners();
				floatWindow = new MiniFloatWindow(appContext);
				floatWindow.show();
				break;
			}
		}
	}

	private void registerRoomListeners() {
		FullScreenLiveRoomCommonManager.getInstance().addPlayerStatusListener(playerStatusListener);
		FullScreenLiveRoomCommonManager.getInstance().addRoomCloseListener(roomCloseListener);
	}

	private void unregisterRoomListeners() {
		FullScreenLiveRoomCommonManager.getInstance().removePlayerStatusListener(playerStatusListener);
		FullScreenLiveRoomCommonManager.getInstance().removeRoomCloseListener(roomCloseListener);
	}

	LivePlayerManager.ILSPlayerStatusListener playerStatusListener = new LivePlayerManager.ILSPlayerStatusListener() {
		@Override
		public void onPullStreamConnect(LSPlayer player) {
			Log.i(TAG, "--------onPullStreamConnect----------");
			// The loading bar is hidden only when the state is not CLOSE. The runnable checks
			// floatWindow again because a close can run between the post and the run.
			if(visibleType != FloatVisibleType.CLOSE) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (floatWindow != null) {
							log("--------onPullStreamConnect----------false");
							floatWindow.setLoadingVisible(false);
						}
					}
				});
			}
			//发送拉流日志
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The pull log is sent whatever the window state is, but only when the current
					// room item has a non-empty roomId; the request's result is ignored.
					IMRoomInItem imRoomInItem = FullScreenLiveRoomCommonManager.getInstance().getRoomInItem();
					if(imRoomInItem!=null && !TextUtils.isEmpty(imRoomInItem.roomId)){
						LiveRequestOperator.getInstance().PushPullLogs(imRoomInItem.roomId, new OnRequestCallback() {
							@Override
							public void onRequest(boolean isSuccess, int errCode, String errMsg) {

							}
						});
					}
				}
			});
		}

		@Override
		public void onPullStreamDisconnect(LSPlayer player) {
			Log.i(TAG, "--------onPullStreamDisconnect----------");
			// Losing the stream shows the loading bar again, mirroring onPullStreamConnect.
			if(visibleType != FloatVisibleType.CLOSE) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (floatWindow != null) {
							log("--------onPullStreamDisconnect----------true");
							floatWindow.setLoadingVisible(true);
						}
					}
				});
			}
		}
	};

	FullScreenLiveRoomCommonManager.onRoomCloseEventListener roomCloseListener = new FullScreenLiveRoomCommonManager.onRoomCloseEventListener() {
		@Override
		public void onCloseRoomSuccess(String roomId) {
			// The window is closed only when the room manager reports a successful close, not when
			// a close is merely requested.
			closeFloatingWindow();
		}
	};

	BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			log("onReceive");
			String action = intent.getAction();
			// ACTION_CLOSE only asks the room manager to close the room; the window is not removed
			// here.
			if (ACTION_CLOSE.equals(action)) {
				closeLiveRoom();
			} else if (ACTION_OPEN_FULL_ROOM.equals(action)) {
				// A tap on the window is ignored while the current activity's simple class name is
				// UrlHandleDialogActivity.
				if(ActivitiesManager.getInstance().currentActivity().getClass().getSimpleName().equals("UrlHandleDialogActivity")) {
					return;
				}
				FullScreenLiveRoomCommonManager.getInstance().returnToFullScreen();
			}
		}
	};

	private void closeLiveRoom() {
		FullScreenLiveRoomCommonManager.getInstance().closeRoom(true);
	}

	private void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * CLOSE means no window and no listeners; NORMAL means the window is shown at full size; HIDE
	 * means the window is attached but minimized.
	 */
	public enum FloatVisibleType {
		NORMAL,
		HIDE,
		CLOSE
	}
}
