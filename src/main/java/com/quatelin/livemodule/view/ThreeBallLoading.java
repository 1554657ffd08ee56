/*
 * Draws three coloured dots side by side and enlarges whichever dot a looping progress value is
 * passing over, which gives a travelling pulse. A ValueAnimator sweeps progress from 0 to 3 every
 * 900 ms and requests a redraw on each frame. onDraw turns each dot's distance from progress into
 * a scale. The animator runs only while the view is attached and shown, and this is checked again
 * on attach, detach and each visibility change.
 */
package com.quatelin.livemodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 三个小球依次放大缩小的加载动画，可见时播放
 */
public class ThreeBallLoading extends View {

    private static final int[] COLORS = {Color.parseColor("#FF6F6F"), Color.parseColor("#FFB44F"), Color.parseColor("#3CC8FF")};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float progress;
    private ValueAnimator animator;

    public ThreeBallLoading(Context context) {
        this(context, null);
    }

    public ThreeBallLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 4dp; every size below is a multiple of it.
        radius = 4 * getResources().getDisplayMetrics().density;
        // The range 0 to 3 lets progress pass over dots 0, 1 and 2 in turn; values close to 3
        // leave dot 2 shrinking back.
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dot diameters plus two gaps of one diameter each, which is 10 radii (for example
        // 40px at a 4px radius), plus horizontal padding.
        int width = (int) (radius * 2 * 3 + radius * 2 * 2 + getPaddingLeft() + getPaddingRight());
        // Leaves room for a dot at its largest 1.5x scale, which is 3 radii, plus vertical
        // padding.
        int height = (int) (radius * 2 * 1.5f + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Centre of the first dot, chosen so the 10-radius group sits in the middle of the actual
        // width; the dot centres are then 4 radii apart.
        float startX = (getWidth() - radius * 10) / 2f + radius;
        for (int i = 0; i < 3; i++) {
            float distance = Math.abs(progress - i);
            // Scale falls in a straight line from 1.5 at distance 0 to 1 at distance 1 and stays
            // at 1 beyond that. For example, progress 1.2 gives dot 1 a scale of 1.4, dot 2 a
            // scale of 1.1 and dot 0 a scale of 1.
            float scale = distance < 1f ? 1.5f - distance * 0.5f : 1f;
            paint.setColor(COLORS[i]);
            canvas.drawCircle(startX + i * radius * 4, cy, radius * scale, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching, so the animator stops asking for redraws of a view that is
        // off screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (animator == null) {
            return;
        }
        // isShown also needs every ancestor to be visible, so hiding a parent stops the animation
        // too, because visibility changes are passed down to this view.
        if (isShown() && isAttachedToWindow()) {
            // Not restarted while it is already running, so the pulse does not jump back to the
            // first dot on each visibility callback.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }
}
