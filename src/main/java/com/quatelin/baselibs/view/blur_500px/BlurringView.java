/*
 * Gives a frosted-glass look. On each draw, the region of another view that lies under this one is
 * rendered into a bitmap one eighth of this view's size, blurred with a square box average, scaled
 * back up and covered with translucent white. Nothing here tracks changes to the blurred view, so
 * its owner must invalidate this view after that view redraws. Only the overlay is drawn when
 * there is no blurred view, when this view is under 8 px on a side, or when the blurred view has
 * zero width.
 */
package com.quatelin.baselibs.view.blur_500px;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 毛玻璃背景: draws a blurred copy of the part of the blurred view that lies under this view,
 * with a light overlay; call invalidate when the blurred view changes
 */
public class BlurringView extends View {

    /**
     * Draw scale factor: a 400×240 view blurs a 50×30 bitmap, which cuts the blur's work and
     * widens its on-screen reach eightfold.
     */
    private static final int DOWNSAMPLE = 8;
    /**
     * Blur half-width in bitmap pixels; each output pixel averages a (2*3+1)² = 49 pixel square.
     */
    private static final int RADIUS = 3;

    private View mBlurredView;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Translucent white (alpha 0x99 of 0xFF), painted on every draw, even when no blur is drawn.
     */
    private final int mOverlayColor = Color.argb(0x99, 0xFF, 0xFF, 0xFF);

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / DOWNSAMPLE;
        int height = getHeight() / DOWNSAMPLE;
        if (mBlurredView != null && width > 0 && height > 0 && mBlurredView.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas blurCanvas = new Canvas(bitmap);
            int[] mine = new int[2];
            int[] other = new int[2];
            getLocationInWindow(mine);
            mBlurredView.getLocationInWindow(other);
            blurCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // The translation is in unscaled view units. It moves the blurred view by its window
            // offset from this view, so the part under this view lands at the bitmap origin; a
            // blurred view 100 px above is drawn 100 view px up, which is 12.5 bitmap px.
            blurCanvas.translate(other[0] - mine[0], other[1] - mine[1]);
            mBlurredView.draw(blurCanvas);
            boxBlur(bitmap);
            canvas.save();
            // Scaling back up by 8 makes the small bitmap cover the whole view, and the paint's
            // bitmap filter smooths the enlargement.
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
            canvas.restore();
            bitmap.recycle();
        }
        canvas.drawColor(mOverlayColor);
    }

    private static void boxBlur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    // Coordinates are clamped at the edges, so windows near the border reuse the
                    // outermost row or column, and n always reaches 49.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int c = src[yy * w + xx];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                dst[y * w + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        bitmap.setPixels(dst, 0, w, 0, 0, w, h);
    }
}
