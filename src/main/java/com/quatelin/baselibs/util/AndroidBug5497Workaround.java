/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. On each layout pass the listener compares the visible window height with the root view's
 * height. While the gap exceeds a quarter of the root height, it sets the child's height to the
 * visible part; otherwise it restores MATCH_PARENT.
 */
package com.quatelin.baselibs.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen activities don't resize for the soft keyboard (Android bug 5497): the content's
 * height is set to the visible area while the keyboard shows.
 */
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private boolean mIncludeStatusBar;

    /**
     * @param includeStatusBar 内容是否延伸到状态栏下
     */
    public static void assistActivity(Activity activity, boolean includeStatusBar) {
        // The instance is kept alive only by the listener it registers, so the caller has nothing
        // to hold.
        new AndroidBug5497Workaround(activity, includeStatusBar);
    }

    private AndroidBug5497Workaround(Activity activity, boolean includeStatusBar) {
        mIncludeStatusBar = includeStatusBar;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Without a content child nothing is registered and no resizing happens.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass always sets a height; later passes
        // act only when the height changes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000, frame top 60, bottom 1200, status bar excluded gives usable 1140
            // and difference 860 > 500, so height 1140. With bottom 2000 the difference is 60,
            // giving MATCH_PARENT.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // With includeStatusBar the height is measured from the screen top, so the area under the
        // status bar stays included.
        return mIncludeStatusBar ? r.bottom : (r.bottom - r.top);
    }
}
