/*
 * A FrameLayout gesture container that acts on its last child. A mostly vertical downward drag,
 * when not zoomed, is intercepted and moves and shrinks that child; releasing past a fifth of the
 * height animates it onto the bounds given by setEndViewLocalSize and then finishes the activity.
 * With zoom on, multi-touch goes to a ScaleGestureDetector that scales the child between 1x and
 * 4x. mDownX, mDownY and mDragging carry state between the intercept and touch passes.
 */
package com.quatelin.baselibs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 图片详情手势布局: dragging the content down far enough shrinks it toward the view it was opened
 * from and closes the activity (move exit); pinching zooms the content (zoom)
 */
public class SmartTouchLayout extends FrameLayout {

    /**
     * 退出时按终点View的哪条边缩放
     */
    public enum EndViewScaleSide {
        Width
    }

    private static final long ANIM_DURATION = 200;

    private boolean mMoveExitEnable = true;
    private boolean mZoomEnable = false;
    /**
     * End view size and screen position; a width of 0 means the exit finishes without the shrink
     * animation.
     */
    private int mEndWidth;
    private int mEndHeight;
    private int mEndX;
    private int mEndY;
    private EndViewScaleSide mScaleSide = EndViewScaleSide.Width;

    private float mDownX;
    private float mDownY;
    private boolean mDragging = false;
    /**
     * Current pinch zoom, kept between 1 and 4; drag-to-exit only starts at exactly 1.
     */
    private float mZoom = 1f;
    private final int mTouchSlop;
    private final ScaleGestureDetector mScaleDetector;

    public SmartTouchLayout(Context context) {
        this(context, null);
    }

    public SmartTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp turns zoom 3.5 with factor 1.2 into 4, and any shrink below 1 lands on
                // exactly 1f, which re-enables the drag.
                mZoom = Math.max(1f, Math.min(4f, mZoom * detector.getScaleFactor()));
                View content = getContent();
                if (content != null) {
                    content.setScaleX(mZoom);
                    content.setScaleY(mZoom);
                }
                return true;
            }
        });
    }

    public void setMoveExitEnable(boolean enable) {
        mMoveExitEnable = enable;
    }

    public void setZoomEnable(boolean enable) {
        mZoomEnable = enable;
    }

    /**
     * 退出动画终点: the opening view's size and position on screen
     */
    public void setEndViewLocalSize(int width, int height, int localX, int localY, EndViewScaleSide side) {
        mEndWidth = width;
        mEndHeight = height;
        mEndX = localX;
        mEndY = localY;
        mScaleSide = side;
    }

    private View getContent() {
        // The last child is drawn on top, and it is the one that gets moved and scaled.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking multi-touch here keeps the children from getting the pinch.
        if (mZoomEnable && ev.getPointerCount() > 1) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // With a touch slop of 24, dy 30 and dx 10 starts a drag, while dy 30 and dx 40
                // does not.
                if (mMoveExitEnable && mZoom == 1f && dy > mTouchSlop && dy > Math.abs(dx)) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomEnable) {
            mScaleDetector.onTouchEvent(ev);
        }
        View content = getContent();
        if (!mDragging) {
            // If no child took the gesture, events come straight here, so the intercept logic runs
            // again to record the down point and detect the start of a drag.
            onInterceptTouchEvent(ev);
        }
        if (!mDragging || content == null) {
            // Returning true while either feature is on keeps this view receiving the rest of the
            // gesture.
            return mZoomEnable || mMoveExitEnable || super.onTouchEvent(ev);
        }
        // Dragging above the start point counts as no downward drag.
        float dy = Math.max(0, ev.getRawY() - mDownY);
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Height 2000 and dy 500 give scale 0.75, and the floor of 0.5 is reached at dy
                // 1000; max(1, height) avoids division by zero.
                float scale = Math.max(0.5f, 1f - dy / Math.max(1, getHeight()));
                content.setTranslationX(dx);
                content.setTranslationY(dy);
                content.setScaleX(scale);
                content.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // With height 2000 the drag must exceed 400px down to exit; cancel is treated like
                // a release.
                if (dy > getHeight() / 5f) {
                    exit(content);
                } else {
                    content.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void exit(View content) {
        final Context context = getContext();
        if (mEndWidth > 0 && content.getWidth() > 0) {
            float scale = mScaleSide == EndViewScaleSide.Width
                    ? (float) mEndWidth / content.getWidth() : (float) mEndHeight / content.getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Translation is relative to the layout position, so the target is the end view's
            // centre minus the content's untranslated centre on screen.
            float tx = mEndX + mEndWidth / 2f - (location[0] + content.getLeft() + content.getWidth() / 2f);
            float ty = mEndY + mEndHeight / 2f - (location[1] + content.getTop() + content.getHeight() / 2f);
            content.animate().translationX(tx).translationY(ty).scaleX(scale).scaleY(scale).alpha(0f)
                    .setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Runs once the shrink animation ends.
                            finishActivity(context);
                        }
                    }).start();
        } else {
            finishActivity(context);
        }
    }

    private static void finishActivity(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            // No window animation, since the shrink has already played or the exit is immediate.
            activity.overridePendingTransition(0, 0);
        }
    }
}
