/*
 * Serves as the base for the live module's activities, wiring shared lifecycle work and UI
 * helpers. onCreate sets up the two progress dialogs, the status bar, the close receiver, and the
 * global activity and foreground/background registrations; onDestroy undoes them. onResume sets
 * resumed and adds the session-timeout receiver and live-show listener, and onPause clears resumed
 * and removes the receiver. Several dialog and toast helpers check resumed, and the loading dialog
 * is paired with loadingCount so that shows and dismissLoading calls balance. A Handler carries
 * messages and runnables back to the UI thread, where handleUiMessage receives them.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quatelin.baselibs.sysPermissions.manager.PermissionResetManager;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.AutoLoginTransitionActivity;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.livemodule.liveshow.liveroom.BaseCommonFullScreenLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.liveroom.recharge.RechargeDialog;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.view.FlatToast;
import com.quatelin.livemodule.view.MaterialProgressDialog;
import com.quatelin.livemodule.view.NormalProgressDialog;
import com.quatelin.livemodule.view.SimpleDoubleBtnTipsDialog;

import app.im.model.PaymentOrder;

import java.lang.ref.WeakReference;

public class BaseFragmentActivity extends AnalyticsFragmentActivity implements View.OnClickListener, AppFrontBackHelper.OnAppStatusListener {

	/**
	 * Set to this in onCreate. The receivers and toast helpers use it as their context, so they
	 * need onCreate to have run.
	 */
	protected Activity activity;
	//loading框
	protected MaterialProgressDialog progressDialog;
	protected NormalProgressDialog normalProgressDialog; //通用loading
	/**
	 * Shared by showAlertDialog, showAlertDialogWithDismiss and showConfirmDialog. While one alert
	 * is showing, any of the three returns without showing another.
	 */
	protected AlertDialog alertDialog;
	/**
	 * Created on first use and reused afterwards.
	 */
	protected RechargeDialog rechargeDialog;
	/**
	 * Only one progress toast is kept at a time; showProgressToast replaces it and both cancel
	 * methods drop it.
	 */
	protected FlatToast flatToast;
	
	protected String logTag2 = BaseFragmentActivity.class.getName();


	/**
	 * Counts shows of progressDialog; dismissLoading lowers it and dismisses the dialog only when
	 * it reaches 0. Example: showProgressDialog takes it from 0 to 1, a second call while the
	 * dialog shows leaves it at 1, and one dismissLoading brings it to 0 and dismisses.
	 */
	protected int loadingCount = 0;

	/**
	 * True only between onResume and onPause; isActive exposes it and several dialog helpers check
	 * it.
	 */
	private boolean resumed = false;
	
	protected static class WeakActivityHandler extends Handler{
        private final WeakReference<BaseFragmentActivity> activityRef;

        /**
         * Uses Handler's no-argument constructor, so the handler binds to the looper of the thread
         * that builds it. uiHandler is built during the activity's field setup, which happens on
         * the main thread.
         */
        public WeakActivityHandler(BaseFragmentActivity activity) {
            activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        public WeakReference<BaseFragmentActivity> getActivityRef() {
            return activityRef;
        }
    }
	
	/** 全局UI线程Handle */
    @SuppressLint("HandlerLeak")
	protected Handler uiHandler = new WeakActivityHandler(this) {
    	@Override
		public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Forwards to handleUiMessage only while the weakly held activity is still reachable;
    		// otherwise the message is dropped.
    		if(getActivityRef() != null && getActivityRef().get() != null){
	            BaseFragmentActivity.this.handleUiMessage(msg);
    		}
		}
    };

	private void showSessionTimeoutDialog() {
		// SessionTimeout 处理
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.live_session_timeout_desc)).setCancelable(false).setPositiveButton(getResources().getString(R.string.live_common_btn_yes), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logs out first, then opens the auto-login screen with an empty string argument.
				LiveShowManager.getInstance().logout();
				AutoLoginTransitionActivity.start(BaseFragmentActivity.this, "");
			}
		});
		// The dialog can't be cancelled; its only button logs out and opens the live login. It is
		// shown only while resumed.
		if (BaseFragmentActivity.this.isActive()) {
			mBuilder.create().show();
		}
	}
	
	private boolean isFullScreenLiveRoom(){
		// Full-screen live-room activities skip the float-window restore in onResume.
		return (this instanceof BaseCommonFullScreenLiveRoomActivity);
	}
	//------------------------------------------Session Time Out Receiver Start-------------------------

	private BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if (strAction.equals("com.quatelin.livemodule.liveshow.ACTION_SESSION_TIMEOUT")) {
				showSessionTimeoutDialog();
			}
		}
	};

	/**
	 * 注册Session超时广播
	 */
	private void registerSessionTimeoutReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quatelin.livemodule.liveshow.ACTION_SESSION_TIMEOUT");
		// Called from each onResume and paired with the unregister in onPause, so the receiver is
		// live only while this activity is in front.
		BroadcastManager.registerReceiver(activity, sessionTimeoutReceiver, filter);
	}

	//------------------------------------------Session Time Out Receiver End-------------------------
	
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
			if(strAction.equals("action.activity.close") && !resumed) {
				//动作一致且对应的activity未激活，则进行finsh
				//CharmLive站点不finish
				if(type != WebSiteConfigManager.WebSiteType.CharmLive) {
					finish();
				}
			}
		}
	};

	/**
	 * 注册Close广播
	 */
	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.activity.close");
		// Registered once in onCreate and removed in onDestroy, so paused and stopped activities
		// still hear the close action.
		BroadcastManager.registerReceiver(activity, closeReceiver, filter);
	}
	
	/**
	 * 将服务请求的返回结果 转发回activity.ui线程
	 * @param what
	 */
	protected void sendEmptyUiMessage(int what){
		// Messages go through uiHandler, so handleUiMessage runs on the UI thread whichever thread
		// sends them.
		uiHandler.sendEmptyMessage(what);
	}

	/**
	 * Same effect as sendEmptyUiMessageWithDelay.
	 */
	protected void sendEmptyUiMessageDelayed(int what, long delayMillis){
		uiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	/**
	 * 将服务请求的返回结果 转发回activity.ui线程
	 * @param msg
	 */
	protected void sendUiMessage(Message msg) {
		uiHandler.sendMessage(msg);
	}
	
	/**
	 * 将服务请求的返回结果 转发回activity.ui线程(带延迟时间)
	 * @param what
	 * @param delayMillis
	 */
	protected void sendEmptyUiMessageWithDelay(int what, long delayMillis){
		uiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	/**
	 * 将服务请求的返回结果 转发回activity.ui线程(带延迟时间)
	 * @param msg
	 * @param delayMillis
	 */
	protected void sendUiMessageDelayed(Message msg,long delayMillis) {
		uiHandler.sendMessageDelayed(msg,delayMillis);
	}
	
	/**
	 * 设置状态栏颜色
	 * @param color
	 */
	protected void setStatusBarColor(int color){
		ImmersionBar.with(this).statusBarColor(color).init();
	}

	protected void setDarkStatusBarColor(int color) {
		ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(true).init();
	}
	
	/**
	 * 设置页面是否可取消Loading
	 * @param cancleable
	 */
	protected void setProgressCancelable(boolean cancleable){
		// Ignored while paused, so a call made then leaves the earlier cancel setting in place.
		if(progressDialog!=null && resumed){
			progressDialog.setCancelable(cancleable);
			progressDialog.setCanceledOnTouchOutside(cancleable);
		}
	}

	/**
	 * 抖动view
	 * @param view
	 */
	public void shakeView(View view,boolean isVibrate){
		if(isVibrate){
			try {
				Vibrator vibrator =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Pattern: wait 100 ms, vibrate 200 ms, then 0 ms off; -1 means it plays once
				// without repeating. Any exception is ignored so the shake animation still runs.
				vibrator.vibrate(new long[]{100,200,0},-1);
			} catch (Exception e) {
				// 震动失败时忽略
			}
		}
		view.requestFocus();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
		view.startAnimation(shake);
	}
	
	/***
	 * 显示充值提示框
	 */
	public void showRechargeDialog(int nMsgId){
		if(rechargeDialog == null){
			rechargeDialog = new RechargeDialog(this);
		}
		// A call while the dialog is showing changes nothing, and its message is dropped.
		if(!rechargeDialog.isShowing()){
			String tips = getResources().getString(nMsgId);
			rechargeDialog.setMessage(tips);
			// This variant always pairs the message with a new, empty PaymentOrder.
			PaymentOrder paymentOrder = new PaymentOrder();
			rechargeDialog.setPaymentOrder(paymentOrder);
			rechargeDialog.show();
		}
	}
	
	public void showRechargeDialog(String tips,PaymentOrder paymentOrder){
		if(rechargeDialog == null){
			rechargeDialog = new RechargeDialog(this);
		}
		if(!rechargeDialog.isShowing()){
			rechargeDialog.setMessage(tips);
			rechargeDialog.setPaymentOrder(paymentOrder);
			rechargeDialog.show();
		}
	}

	/**
	 * 显示错误提示框
	 * @param message
	 * @param listener
	 */
	protected void showAlertDialog(String message, android.content.DialogInterface.OnClickListener listener){
		// With an empty message or a paused activity nothing is shown and the listener is never
		// attached.
		if(!TextUtils.isEmpty(message) && resumed){
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this).
					setMessage(message).
					setCancelable(true).
					setPositiveButton(getResources().getString(R.string.common_btn_ok), listener);

			// The builder already exists at this point, but an alert already on screen wins and
			// the new one is dropped.
			if(alertDialog != null && alertDialog.isShowing()){
				return;
			}

			// create alert dialog
			alertDialog = mBuilder.create();

			alertDialog.show();
		}
	}


	/**
	 * 显示错误提示框
	 * @param message
	 * @param listener
	 * @param dismissListener
	 */
	protected void showAlertDialogWithDismiss(String message, android.content.DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissListener){
		if(!TextUtils.isEmpty(message) && resumed){
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this).
					setMessage(message).
					setCancelable(true).
					setPositiveButton(getResources().getString(R.string.common_btn_ok), listener);

			if(alertDialog != null && alertDialog.isShowing()){
				return;
			}

			// create alert dialog
			alertDialog = mBuilder.create();

			// A null dismissListener leaves the dialog without one.
			if(dismissListener != null){
			    alertDialog.setOnDismissListener(dismissListener);
            }

			alertDialog.show();
		}
	}

	/**
	 * 显示确认/取消对话框
	 * @param message
	 * @param sureListener
	 * @param cancelListener
	 */
	protected void showConfirmDialog(String message, android.content.DialogInterface.OnClickListener sureListener, android.content.DialogInterface.OnClickListener cancelListener){
		if(!TextUtils.isEmpty(message) && resumed){
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this).
					setMessage(message).
					setCancelable(true).
					setPositiveButton(getResources().getString(R.string.common_btn_ok), sureListener).
					setNegativeButton(getResources().getString(R.string.common_btn_cancel),cancelListener);

			// The same single-alert rule as in showAlertDialog applies.
			if(alertDialog != null && alertDialog.isShowing()){
				return;
			}

			// create alert dialog
			alertDialog = mBuilder.create();

			alertDialog.show();
		}
	}

	/**
	 * 显示复用的Loading
	 * @param message
	 */
	public void showProgressDialog(String message){
		// Needs onCreate to have created progressDialog. When the dialog already shows or the
		// activity is paused, loadingCount is not raised, which keeps it matched to the dialog.
		if(!progressDialog.isShowing() && resumed){
			loadingCount++;
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	/**
	 * 通用loading框
	 * @param message
	 */
    public void showNormalProgressDialog(String message){
        // Not counted in loadingCount and not gated on resumed; any dismissLoading call closes it.
        if(normalProgressDialog != null && !normalProgressDialog.isShowing()){
            normalProgressDialog.setMessage(message);
            normalProgressDialog.show();
        }
    }

	public void showProgressDialogForced(String message){
		// Same as showProgressDialog, but it shows even while the activity is paused.
		if(!progressDialog.isShowing()){
			loadingCount++;
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	// 显示双按钮弹窗提示
	public void showDoubleBtnTips(int tipsRes, int leftBtnRes, int rightBtnRes, SimpleDoubleBtnTipsDialog.OnTipsDialogBtnClickListener onClickListener) {
		// A fresh dialog on each call, with no resumed check; the three ids are resolved to
		// strings here.
		SimpleDoubleBtnTipsDialog dialog = new SimpleDoubleBtnTipsDialog(this);
		dialog.setOnBtnClickListener(onClickListener);
		String tips = getResources().getString(tipsRes);
		String leftBtnStr = getResources().getString(leftBtnRes);
		String rightBtnStr = getResources().getString(rightBtnRes);
		dialog.show(tips, leftBtnStr, rightBtnStr);
	}


	/**
	 * 弹出软键盘
	 * @param editView
	 */
	public void showKeyboard(EditText editView){
		if(editView==null){
			return;
		}
		// Focus comes first because the input method is shown for the focused editor.
		editView.requestFocus();
		InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mInputManager.showSoftInput(editView, 0);
	}
	
	/**
	 * 显示Toast
	 * @param nMsgId
	 */
	public void showToast(int nMsgId){
		ToastUtil.showToast(activity, nMsgId);
	}
	
	/**
	 * 显示Toast
	 * @param msg
	 */
	public void showToast(String msg){
		// Null or empty text shows nothing.
		if(TextUtils.isEmpty(msg)){
			return;
		}
		ToastUtil.showToast(activity, msg);
	}

	public void setToastDone(String msg) {
		// Only acts on a toast that is still showing; otherwise the message is dropped.
		if (flatToast != null && flatToast.isShowing()) {
			flatToast.setDone(msg);
		}
	}

	public void setToastFailed(String msg) {
		if (flatToast != null && flatToast.isShowing()) {
			flatToast.setFailed(msg);
		}
	}

	/**
	 * 显示Toast
	 * @param msg
	 */
	public void showLongToast(String msg){
		if(TextUtils.isEmpty(msg)){
			return;
		}
		ToastUtil.showToastLong(activity, msg);
	}

	//显示带ProgressBar的Toast
	public void showProgressToast(String msg){
		// Any earlier toast is cancelled and dropped before the new one is built.
		if(flatToast != null){
			if(flatToast.isShowing()){
				flatToast.cancel();
			}
			flatToast = null;
		}
		flatToast = new FlatToast(this);
		flatToast.setProgressing(msg);
		// While paused, the toast is built and kept but not shown, so setToastDone and
		// setToastFailed ignore it.
		if(resumed) {
			flatToast.show();
		}
	}

	/**
	 * 立即取消提示
	 */
	public void cancelToastImmediately(){
		if(flatToast != null){
			if(flatToast.isShowing()){
				// Unlike cancelToast, this calls cancelImmediately; both clear the field.
				flatToast.cancelImmediately();
			}
			flatToast = null;
		}
	}

	protected boolean isInBackground(){
		// Follows the onBack and onFront callbacks from AppFrontBackHelper, which is registered in
		// onCreate.
		return inBackground;
	}

	/**
	 * 处理非网络请求回调的UI线程
	 * @param msg
	 */
	protected void handleUiMessage(Message msg){
		// Here it only logs msg.what, or a bare tag for a null message.
		if(msg != null){
			Log.d(logTag2, "handleUiMessage-msg.what:" + msg.what);
		}else{
			Log.d(logTag2, "handleUiMessage");
		}
	}

	public void dismissLoading(){
		try{
			// At 0 it leaves progressDialog alone, so extra calls never push the count negative.
			// Exceptions are printed and swallowed so that the normal dialog below still closes.
			if(loadingCount>0){
				loadingCount--;
				if(loadingCount==0 && progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		//关闭统一加载框
        if(normalProgressDialog != null){
            normalProgressDialog.dismiss();
        }
	}

	@Override
	public void onClick(View v) {
		Log.d(logTag2, "onClick");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		//关闭loading弹框
		dismissLoading();

		// An IllegalArgumentException from the unregister is printed and ignored so the rest of
		// teardown still runs.
		try {
			BroadcastManager.unregisterReceiver(activity, closeReceiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		
		// Balances the registration made in each onResume.
		LiveShowManager.getInstance().unregisterListener(this);

		ImmersionBar.with(this).destroy();
		// Drops every pending message and runnable, so nothing reaches handleUiMessage after
		// destroy.
		uiHandler.removeCallbacksAndMessages(null);
		
		//移除当前activity
		ActivitiesManager.getInstance().finishActivity(this);

		AppFrontBackHelper.getInstance().unRegister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and any setContentView, because window features cannot
		// be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 判断是否被重置
		if (PermissionResetManager.isPermissionReset(this,savedInstanceState)) {
			// finish() does not stop this method. The setup below still runs, and onDestroy later
			// unregisters it.
			finish();
		}

		activity = this;

		//------注入LOADING框 start------
		loadingCount = 0;

		//系统loading
		progressDialog = new MaterialProgressDialog(this);
		// Tapping outside does not close it; setProgressCancelable can change that while the
		// activity is resumed.
		progressDialog.setCanceledOnTouchOutside(false);

		//设置通用loading
		normalProgressDialog = new NormalProgressDialog(this, R.style.themeDialog);
		normalProgressDialog.setCanceledOnTouchOutside(false);



		//状态栏
		setStatusBarColor(R.color.transparent_7);
		//------注入LOADING框 end------

		registerCloseReceiver();

		//将当前activity加入全局引用
		ActivitiesManager.getInstance().addActivity(this);

		// Starts the onBack/onFront callbacks that drive inBackground; onDestroy unregisters them.
		AppFrontBackHelper.getInstance().register(this);
	}

    @Override
    protected void onStart() {
    	super.onStart();
    }

    /**
     * 软键盘管理类
     */
    protected void hideKeyboard(){
        // Only a focused view supplies the window token to hide the keyboard from; with no focus
        // nothing is done.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 软键盘开启状态
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * 隐藏软键盘
     */
    public void hideKeyboardFromView(EditText view,boolean clearFocus){
    	if(view==null){
    		return;
    	}
    	// Uses the application context's input method manager; clearFocus runs after the hide, and
    	// only when asked.
    	InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	if(clearFocus){
    		view.clearFocus();
    	}
    }
    
    /**
     * 取消提示
     */
    public void cancelToast(){
    	if(flatToast != null){
    		if(flatToast.isShowing()){
    			flatToast.cancel();
    		}
    		flatToast = null;
    	}
    }
    
    public boolean isActive() {
        return resumed;
    }

    /**
     * Starts false, so isInBackground reports foreground until AppFrontBackHelper calls onBack.
     */
    private boolean inBackground = false;

	@Override
	public void onBack() {
		inBackground = true;
	}

	@Override
	public void onFront() {
    	inBackground = false;
	}

	/**
	 * 投递延时消息
	 * @param r
	 * @param delayMillis
	 */
    protected void postUiRunnableDelayed(Runnable r, long delayMillis) {
    	uiHandler.postDelayed(r, delayMillis);
    }
    
    /**
     * 移除延时消息
     * @param r
     */
    protected void removeUiRunnable(Runnable r) {
    	uiHandler.removeCallbacks(r);
    }
    
    /**
     * 移除相应what的消息队列
     * @param what
     */
    protected void removeUiMessages(int what) {
    	uiHandler.removeMessages(what);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Set right after super.onResume, so from here on the dialog helpers pass their resumed
    	// check.
    	resumed = true;
    	
    	//注册SessionTimeout广播
    	registerSessionTimeoutReceiver();

		LiveShowManager.getInstance().registerListener(this);
    	
    	/**
		 * 非全屏直播间页面，检查是否需要恢复浮层
		 */
		if(!isFullScreenLiveRoom()){
			// The float window is restored only when a live room is ON and the float window
			// reports itself closed.
			if(FullScreenLiveRoomCommonManager.getInstance().getLiveStatus() == FullScreenLiveRoomCommonManager.LiveStatus.ON){
				//直播间已开启
				//非全屏直播间这个时候就需要恢复直播间浮层了
				if(LivingRoomFloatWindowManager.peekInstance().isClosed()){
					Log.i("info", "----------onResume-----------BaseFragment");
					LivingRoomFloatWindowManager.peekInstance().tryShowFloatWindow();
				}
			}
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();

    	// Cleared before the receiver is removed; from now on closeReceiver treats this activity
    	// as one to finish.
    	resumed = false;

    	// An unregister that finds no registration throws IllegalArgumentException, which is
    	// printed and ignored.
    	try {
			//防止重复弹出强制登出等对话框
			BroadcastManager.unregisterReceiver(activity, sessionTimeoutReceiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}

    	//隐藏软键盘
    	hideKeyboard();
    }
}
