/*
 * A fragment base with a main-thread message queue, visibility callbacks and a callback for a long
 * absence. sendUiMessage feeds handleUiMessage, but only while an activity is attached, and
 * onDestroy drops all pending messages. onReVisible and onReUnVisible fire from setUserVisibleHint
 * only after onResume and before onPause or onDestroyView. onFront marks a return, and the next
 * onResume checks it against timeIntervalFromHome.
 */
package com.quatelin.livemodule.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.AppFrontBackHelper;

/**
 * 直播模块Fragment基类：主线程消息处理、可见性回调、从后台回来超过一定时间的回调
 */
public class BaseFragment extends Fragment implements View.OnClickListener, AppFrontBackHelper.OnAppStatusListener {

    /**
     * getClass resolves to the runtime subclass, so each subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    protected String tag = TAG;
    protected String logTag = TAG;
    protected Activity activity;
    protected Activity mActivity;
    protected Context context;
    protected Context mContext;
    /**
     * Set in onResume and cleared in onPause and onDestroyView, so visibility hints that arrive
     * while paused are ignored.
     */
    private boolean isNeedOnReVisible = false;
    private boolean isHomeBack = false;
    /**
     * 从后台回到前台超过这个时间(毫秒)才回调onBackFromHomeInTimeInterval
     */
    protected long timeIntervalFromHome = 60 * 1000;

    /**
     * Bound to the main looper, so handleUiMessage runs on the main thread whichever thread posted
     * the message.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 已经脱离Activity的Fragment不再处理消息
            if (getActivity() != null) {
                handleUiMessage(msg);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.mActivity = activity;
        }
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFrontBackHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFrontBackHelper.getInstance().unRegister(this);
        // Clears every queued message, so none is handled after destroy.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 处理主线程消息
     */
    protected void handleUiMessage(Message msg) {
    }

    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void onReVisible() {
    }

    protected void onReUnVisible() {
    }

    /**
     * 从后台回来，且离开超过timeIntervalFromHome
     */
    protected void onBackFromHomeInTimeInterval() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mContext != null && isNeedOnReVisible) {
            if (isVisibleToUser) {
                onReVisible();
            } else {
                onReUnVisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isNeedOnReVisible = true;
        // For example, if getTheTime2Home returns 1,000,000 and now is 1,070,000, the 70,000 ms
        // gap exceeds the default 60,000 and the callback fires. At a 45,000 ms gap it does not,
        // and isHomeBack stays set.
        if (isHomeBack && System.currentTimeMillis() - AppFrontBackHelper.getInstance().getTheTime2Home() > timeIntervalFromHome) {
            isHomeBack = false;
            onBackFromHomeInTimeInterval();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isNeedOnReVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isNeedOnReVisible = false;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFront() {
        // Only marks the return; the comparison waits for the next onResume.
        isHomeBack = true;
    }
}
