/*
 * Fades a view in over 200 ms, or fades it out and sets it to GONE, and can reset its offsets and
 * alpha. Each method first cancels the view's running animation, so the newest call replaces the
 * old one.
 */
package com.quatelin.baselibs.anim;

import android.view.View;

/**
 * 顶部/底部栏的淡入淡出
 */
public class TopBottomAnimHandler {

    private static final long DURATION = 200;

    public static void showView(final View view, boolean isShow) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (isShow) {
            // Alpha is set to 0 before VISIBLE so the view does not flash at full opacity.
            // setListener(null) drops any listener left on this view's animator from earlier use.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).setListener(null).start();
        } else {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Once the view is hidden, alpha goes back to 1, so a later plain
                    // setVisibility(VISIBLE) shows it fully opaque.
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }

    /**
     * 复原位置和透明度
     */
    public static void resetViewLocation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
    }
}
