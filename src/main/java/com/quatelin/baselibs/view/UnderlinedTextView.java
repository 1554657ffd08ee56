/*
 * A TextView that paints a 2dp bar along its bottom edge, in a colour set by setUnderLineColor.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 底部带色线的文字 (the tab-like line colour is set with setUnderLineColor)
 */
public class UnderlinedTextView extends AppCompatTextView {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;

    public UnderlinedTextView(Context context) {
        this(context, null);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineHeight = 2 * context.getResources().getDisplayMetrics().density;
        // Transparent until a colour is set, so no line shows by default.
        mLinePaint.setColor(Color.TRANSPARENT);
    }

    public void setUnderLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text, so the bar covers the bottom 2dp of the view, over any text or
        // padding there.
        canvas.drawRect(0, getHeight() - mLineHeight, getWidth(), getHeight(), mLinePaint);
    }
}
