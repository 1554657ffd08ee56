/*
 * A FrameLayout that, on every global layout pass, measures the gap between the root view's bottom
 * and the bottom of the visible window frame and treats a large gap as an open soft keyboard. The
 * listener list, the open flag and the last measured gap are shared state changed only inside
 * checkKeyboard. A listener hears of a change only when the gap differs from the one seen on the
 * previous pass.
 */
package com.quatelin.baselibs.view.keyboardLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘弹出/收起: the keyboard is taken as shown when the visible window is more than a
 * quarter of the screen shorter than the root view
 */
public class SoftKeyboardSizeWatchLayout extends FrameLayout {

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }

    /**
     * Listeners are called in the order they were added; addOnResizeListener keeps out null and
     * duplicate entries.
     */
    private final List<OnResizeListener> mListeners = new ArrayList<>();
    private boolean mIsSoftKeyboardPop = false;
    /**
     * Starts at -1 so the first measured gap, even 0, counts as a change.
     */
    private int mOldHeight = -1;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every layout of the view tree reruns the check, including the layout that follows a
        // window resize when the keyboard opens or closes.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    private void checkKeyboard() {
        Rect r = new Rect();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        } else {
            getWindowVisibleDisplayFrame(r);
        }
        int rootHeight = getRootView().getHeight();
        // Before the first layout the root has no height, so a gap measured then would mean
        // nothing and the pass is skipped.
        if (rootHeight == 0) {
            return;
        }
        int keyboardHeight = rootHeight - r.bottom;
        if (keyboardHeight == mOldHeight) {
            return;
        }
        mOldHeight = keyboardHeight;
        // Example: root 2000 px and visible bottom 1200 give 800 > 500, so OnSoftPop(800); a later
        // bottom of 1950 gives 50, and OnSoftClose fires only because a pop was reported before.
        if (keyboardHeight > rootHeight / 4) {
            mIsSoftKeyboardPop = true;
            // Iterating over a copy lets a listener add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (OnResizeListener listener : new ArrayList<>(mListeners)) {
                listener.OnSoftPop(keyboardHeight);
            }
        } else if (mIsSoftKeyboardPop) {
            mIsSoftKeyboardPop = false;
            for (OnResizeListener listener : new ArrayList<>(mListeners)) {
                listener.OnSoftClose();
            }
        }
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnResizeListener(OnResizeListener listener) {
        mListeners.remove(listener);
    }
}
