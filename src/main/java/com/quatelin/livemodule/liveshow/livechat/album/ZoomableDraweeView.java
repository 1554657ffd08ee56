/*
 * Adds pinch zoom, panning and tap handling to a Fresco drawee by keeping one Matrix that onDraw
 * applies to the canvas around the normal drawee drawing. onTouchEvent feeds every event to a
 * ScaleGestureDetector, which scales the matrix around the pinch focus while holding the total
 * scale between 1 and MAX_SCALE, and to a GestureDetector, which pans while zoomed, resets on a
 * double tap and reports a confirmed single tap. The scale field and the matrix are kept in step,
 * and reset() clears both.
 */
package com.quatelin.livemodule.liveshow.livechat.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee image that can be pinched (1x - 4x), dragged while zoomed and double-tapped to reset.
 * A single tap goes to the OnClickListener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    public interface OnClickListener {
        void onClick();
    }

    private static final float MAX_SCALE = 4.0f;

    /**
     * Holds the accumulated zoom and pan; scale mirrors its zoom factor so onScale can clamp
     * without reading values back out of the matrix.
     */
    private final Matrix transform = new Matrix();
    private float scale = 1.0f;
    private OnClickListener clickListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the running scale, then turns the clamp back into a step: at scale 3.5 a
                // pinch factor of 1.5 gives target min(4, 5.25) = 4, so the matrix is scaled by 4
                // / 3.5 ≈ 1.143 rather than 1.5.
                float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                transform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x the matrix is cleared, so pan offsets left from dragging while zoomed
                // do not keep the unzoomed image shifted.
                if (scale == 1.0f) {
                    transform.reset();
                }
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only happens while zoomed; at 1x the scroll is reported as unhandled.
                // The distances are old position minus new, hence the negation to move the image
                // with the finger.
                if (scale > 1.0f) {
                    transform.postTranslate(-distanceX, -distanceY);
                    invalidate();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The confirmed single tap fires only after the double-tap window passes, so a
                // double tap resets the zoom without also calling the click listener.
                if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    /**
     * Takes the view's own OnClickListener type; taps reach it through the gesture detector, not
     * through View click handling.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Back to the unzoomed image
     */
    public void reset() {
        scale = 1.0f;
        transform.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first, so a pinch updates scale
        // before the gesture detector checks it in onScroll.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true without calling super keeps the whole gesture here, so the standard View
        // click and long-click handling does not run.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore bracket the concat so the zoom matrix affects only this view's drawing,
        // not later draws on the same canvas.
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
