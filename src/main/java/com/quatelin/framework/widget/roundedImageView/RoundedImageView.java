/*
 * Draws the image clipped to a rounded rectangle with the radius set through setCornerRadius; a
 * radius of zero or less draws it without clipping.
 */
package com.quatelin.framework.widget.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角半径单位px
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius = 0f;
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // invalidate makes the new radius take effect on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The rectangle is taken from the current view size on every draw, so the corners stay
            // right after layout changes.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // Restoring after super.onDraw stops the clip from reaching anything drawn later on
            // the same canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
