/*
 * Tracks whether a view is actually shown, ancestors included, and reports only changes to that
 * state, checking after every global layout pass.
 */
package com.quatelin.livemodule.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听View的显示/隐藏变化
 */
public class ViewSmartHelper {

    public interface onVisibilityChangedListener {
        void onVisibilityChanged(boolean visibility);
    }

    private View view;
    private boolean lastVisible;

    public ViewSmartHelper(View view) {
        this.view = view;
        // The baseline is taken at construction, so the initial state is never reported; the first
        // callback comes with the first change after that.
        this.lastVisible = view.isShown();
    }

    /**
     * 每次布局后检查一次，显示状态变化时回调
     */
    public void setOnVisibilityChangedListener(final onVisibilityChangedListener listener) {
        // Each call adds a further layout listener. All of them share lastVisible, so the first
        // listener to see a change updates it for the rest.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean visible = view.isShown();
                if (visible != lastVisible) {
                    lastVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            }
        });
    }
}
