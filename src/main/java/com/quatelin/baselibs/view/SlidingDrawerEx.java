/*
 * SlidingDrawer that lets touches on listed child views reach those children and starts a drag
 * only from the handle. onInterceptTouchEvent converts each event to screen coordinates and
 * compares it with child rectangles from getRectOnScreen.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 重写之前的SlidingDrawer，使用之前先配置不可隐藏区域集合，
 * @See method SlidingDrawerEx#setTouchableIds(int...)
 */
public class SlidingDrawerEx extends SlidingDrawer {

    // 不可滑动区域ID集合
    private int[] mTouchableIds = null;

    public SlidingDrawerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawerEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 获取View相对于手机屏幕位置
     *
     * @param view
     * @return
     */
    public Rect getRectOnScreen(View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        // 获取父View，没有则用自身
        View vSlideDrawerParent = (view.getParent() instanceof View) ? (View) view.getParent() : view;
        vSlideDrawerParent.getLocationOnScreen(location);
        // The hit rect is in the parent's coordinates, so offsetting it by the parent's screen
        // position gives screen coordinates.
        view.getHitRect(rect);
        rect.offset(location[0], location[1]);// 偏移到屏幕坐标
        return rect;
    }

    /**
     * 配置不可隐藏控件ID
     * @param ids
     */
    public void setTouchableIds(int... ids) {
        this.mTouchableIds = ids;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        getLocationOnScreen(location);
        // Event coordinates are relative to this view; adding its screen position makes them
        // comparable with getRectOnScreen.
        x += location[0];
        y += location[1];

        if (mTouchableIds != null) {
            View vTouch;
            for (int id : mTouchableIds) {
                vTouch = findViewById(id);
                if (getRectOnScreen(vTouch).contains(x, y)) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
                        // Down and up events go straight to the child, and returning false means
                        // the drawer does not intercept the gesture.
                        vTouch.dispatchTouchEvent(ev);
                    }
                    return false;
                }
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View mHandle = getHandle();
            // A down outside the handle is never intercepted, so the drawer drags only from its
            // handle.
            if (!getRectOnScreen(mHandle).contains(x, y)) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
