/*
 * Tracks whether the app is in the foreground by counting started activities in one Application
 * lifecycle callback object. When the count rises from zero to one it calls onFront on every
 * registered listener, and when it falls back to zero it calls onBack. It also records when the
 * app last went to the background and which activity was resumed most recently. newInstance
 * creates the single instance from an Application, and getInstance returns null until that has
 * happened. Listeners are notified from a copy of the list, so a listener may register or
 * unregister itself inside onFront or onBack.
 */
package com.quatelin.baselibs.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听app前后台切换: the app is in front while at least one activity is started
 */
public class AppFrontBackHelper {

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    /**
     * Set by the first newInstance call; later calls return this object and ignore their
     * Application argument.
     */
    private static AppFrontBackHelper gAppFrontBackHelper;

    private final List<OnAppStatusListener> mListeners = new ArrayList<>();
    /**
     * Switching from activity A to B starts B before A stops, so the count goes 1, 2, 1 and
     * neither onFront nor onBack fires.
     */
    private int mStartedCount = 0;
    private long mTime2Home = 0;
    private Activity mCurrentTopActivity;

    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
            if (mStartedCount == 1) {
                for (OnAppStatusListener listener : new ArrayList<>(mListeners)) {
                    listener.onFront();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentTopActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
            if (mStartedCount == 0) {
                // Stored before listeners run, so getTheTime2Home already returns the new time
                // inside onBack.
                mTime2Home = System.currentTimeMillis();
                for (OnAppStatusListener listener : new ArrayList<>(mListeners)) {
                    listener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is still the recorded one, so finishing an
            // activity further down the stack keeps the current top.
            if (mCurrentTopActivity == activity) {
                mCurrentTopActivity = null;
            }
        }
    };

    private AppFrontBackHelper(Application application) {
        application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public static AppFrontBackHelper newInstance(Application application) {
        if (gAppFrontBackHelper == null) {
            gAppFrontBackHelper = new AppFrontBackHelper(application);
        }
        return gAppFrontBackHelper;
    }

    public static AppFrontBackHelper getInstance() {
        return gAppFrontBackHelper;
    }

    public void register(OnAppStatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each event at most once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegister(OnAppStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 最后一次切到后台的时间(毫秒), 还没有时为0
     */
    public long getTheTime2Home() {
        return mTime2Home;
    }

    /**
     * 最上层(最后resume)的Activity
     */
    public Activity getCurrentTopActivity() {
        return mCurrentTopActivity;
    }
}
