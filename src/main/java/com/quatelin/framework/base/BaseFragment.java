/*
 * Base fragment that inflates the subclass layout, runs the initView and then initData hooks, and
 * tracks when the fragment becomes visible or returns from the background. It registers with
 * AppFrontBackHelper in onCreate and unregisters in onDestroy. onFront marks a return from the
 * background, and the next onResume fires onBackFromHomeInTimeInterval if enough time has passed.
 * UI messages sent through the sendXXX helpers reach handleUiMessage only while the fragment is
 * still attached to an activity.
 */
package com.quatelin.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.AppFrontBackHelper;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment implements View.OnClickListener, AppFrontBackHelper.OnAppStatusListener {
    protected Context mContext;
    private View mRootView;
    /**
     * True only between onResume and the next onPause, onStop or onDestroyView; it gates the
     * visibility callbacks.
     */
    private boolean isNeedOnReVisible = false;
    /**
     * Set by onFront and cleared only when the interval check in onResume passes.
     */
    private boolean isHomeBack = false;
    /**
     * Minimum background time in milliseconds, 60000 by default; subclasses may change it.
     */
    protected long timeIntervalFromHome = 60 * 1000;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses must override getLayoutResId with a real layout, since the default returns
        // -1.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after onCreateView, so data setup can rely on views prepared in initView.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set here and is also the condition for visibility callbacks in
        // setUserVisibleHint.
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments may be null when no arguments were set; overrides should allow for that.
        handlerBundleData(getArguments());
        AppFrontBackHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFrontBackHelper.getInstance().unRegister(this);
        if (mUiHandler != null) {
            // A null token removes every pending message and callback, so nothing delayed reaches
            // handleUiMessage after destruction.
            mUiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected void handlerBundleData(Bundle bundle) {

    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * 调用初始化view
     *
     * @param view
     */
    protected void initView(final View view) {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /*************************************************************
     * Handler 消息机制
     * 调用各sendXXX系列发送消息，统一由handleUiMessage(Message msg)处理。
     *************************************************************/

    protected Handler mUiHandler = new FragmentHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages once the fragment is detached, so handleUiMessage can assume
            // getActivity is non-null.
            if (getFragmentRef() != null && getFragmentRef().get() != null && getActivity() != null) {
                handleUiMessage(msg);
            }
        }
    };

    /**
     * 处理主线程消息
     *
     * @param msg
     */
    protected void handleUiMessage(Message msg){

    }

    /**
     * 发送消息到主线程
     *
     * @param msg
     */
    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void sendUiMessageDelayed(Message msg, long delayMillis) {
        mUiHandler.sendMessageDelayed(msg, delayMillis);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private static class FragmentHandler extends Handler {
        private final WeakReference<Fragment> fragmentRef;

        public FragmentHandler(Fragment fragment) {
            fragmentRef = new WeakReference<Fragment>(fragment);
        }

        public WeakReference<Fragment> getFragmentRef() {
            return fragmentRef;
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null){
                // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly in place.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isNeedOnReVisible = false;
    }

    protected void onReVisible() {
    }

    protected void onReUnVisible() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints that arrive before onAttach, or while not resumed, are ignored.
        if (mContext != null && isNeedOnReVisible) {
            if (isVisibleToUser) {
                onReVisible();
            } else {
                onReUnVisible();
            }
        }
    }

    public void onFragmentSelected(int showFragmentIndex) {

    }

    public void onFragmentPause(int showFragmentIndex) {

    }

    @Override
    public void onPause() {
        super.onPause();
        isNeedOnReVisible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isNeedOnReVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the interval check, so the visibility callbacks are enabled even when
        // onBackFromHomeInTimeInterval runs.
        isNeedOnReVisible = true;
        if (isHomeBack) {
            // For example, a background start at T and a resume at T+90s gives 90000 > 60000, so
            // the callback fires once. After only 30s it does not fire, and isHomeBack stays true,
            // so a later resume may still fire it.
            if (System.currentTimeMillis() - AppFrontBackHelper.getInstance().getTheTime2Home() > timeIntervalFromHome) {
                isHomeBack =false;
                onBackFromHomeInTimeInterval();
            }
        }
    }

    // app切换到后台
    @Override
    public void onBack() {

    }

    // app切换到前台
    @Override
    public void onFront() {
        // Only marks the return; the time comparison waits for onResume, where the fragment is
        // actually shown.
        isHomeBack = true;
    }

    protected void onBackFromHomeInTimeInterval() {

    }
}
