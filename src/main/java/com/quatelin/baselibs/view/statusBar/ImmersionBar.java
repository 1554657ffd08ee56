/*
 * Keeps one builder per activity in a static map and collects a status bar colour resource and an
 * icon shade through chained setters. Nothing reaches the window until init runs. destroy drops
 * the activity's entry, so a later with() starts again from the default settings.
 */
package com.quatelin.baselibs.view.statusBar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 沉浸式状态栏: sets the status bar colour and icon shade of an activity
 */
public class ImmersionBar {

    /**
     * Keyed by activity, so repeated with() calls for one activity return the same instance with
     * its earlier settings.
     */
    private static final Map<Activity, ImmersionBar> sBars = new HashMap<>();

    private final Activity mActivity;
    /**
     * 0 means no colour was set, and init then uses a transparent bar.
     */
    private int mStatusBarColorRes = 0;
    private boolean mStatusBarDarkFont = false;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = sBars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            sBars.put(activity, bar);
        }
        return bar;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    /**
     * 状态栏字体和图标是否深色
     */
    public ImmersionBar statusBarDarkFont(boolean isDark) {
        mStatusBarDarkFont = isDark;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        // Example: with no resource set the colour is Color.TRANSPARENT with alpha 0, so the
        // layout flags below let the content run under the bar.
        int color = mStatusBarColorRes != 0 ? ContextCompat.getColor(mActivity, mStatusBarColorRes) : Color.TRANSPARENT;
        // setStatusBarColor takes effect only with the translucent status flag cleared and the
        // system bar background flag added, so both are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Starting from the current flags keeps any other visibility bits the activity has already
        // set.
        int flags = decor.getSystemUiVisibility();
        if (Color.alpha(color) < 255) {
            // transparent bar: the content goes under it
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // The light status bar flag exists only from API 23, so on older versions the dark font
        // setting has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mStatusBarDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Activity销毁时调用
     */
    public void destroy() {
        sBars.remove(mActivity);
    }
}
