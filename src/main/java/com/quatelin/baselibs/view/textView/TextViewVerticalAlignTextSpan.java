/*
 * A ReplacementSpan that measures its text with the paint's own width and draws it either on the
 * line's baseline or centred between the line's top and bottom.
 */
package com.quatelin.baselibs.view.textView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.Gravity;

/**
 * 文字垂直对齐span: draws its text centred on the line (Gravity.CENTER_VERTICAL), else on the
 * baseline
 */
public class TextViewVerticalAlignTextSpan extends ReplacementSpan {

    private final int mGravity;

    public TextViewVerticalAlignTextSpan(int gravity) {
        mGravity = gravity;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float drawY = y;
        if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative and descent positive, so half their sum is the glyph centre's
            // offset from the baseline; subtracting it from the line's midpoint centres the text.
            drawY = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        }
        canvas.drawText(text, start, end, x, drawY, paint);
    }
}
