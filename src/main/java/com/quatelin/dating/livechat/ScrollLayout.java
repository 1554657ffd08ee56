/*
 * A ScrollView that builds its own vertical LinearLayout as its only child, so callers add content
 * through getContainer() and can jump or glide to the top or bottom of it. Every constructor
 * builds the container, and both scroll helpers wait 50 ms before reading where it sits.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ScrollLayout extends ScrollView {

    private LinearLayout container;

    public ScrollLayout(Context context) {
        super(context);
        setupLayout();
    }

    /**
     * The container fills both directions and is added with super.addView, as the one direct child
     * a ScrollView accepts; all other views belong inside getContainer().
     */
    private void setupLayout() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        super.addView(container);
    }

    /**
     * The 50 ms delay gives rows added just before the call time to lay out before the container's
     * bottom is read. ScrollView clamps the target: a bottom of 1200 in an 800-pixel viewport ends
     * at a scroll offset of 400.
     */
    public void scrollToBottom(final boolean smooth) {
        ScrollLayout.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollViewHeight = getChildAt(0).getBottom();
                if (smooth) {
                    ScrollLayout.this.smoothScrollTo(0, scrollViewHeight);
                } else {
                    ScrollLayout.this.scrollTo(0, scrollViewHeight);
                }
            }
        }, 50);
    }

    public void scrollToTop(final boolean smooth) {
        ScrollLayout.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container's top is normally 0, so this returns the view to its start.
                int scrollViewHeight = getChildAt(0).getTop();
                if (smooth) {
                    ScrollLayout.this.smoothScrollTo(0, scrollViewHeight);
                } else {
                    ScrollLayout.this.scrollTo(0, scrollViewHeight);
                }
            }
        }, 50);
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * Passes defStyle 0 so that setupLayout runs once, in the three-argument constructor.
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout();
    }
}
