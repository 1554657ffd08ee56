/*
 * A red badge TextView with white centred text, at least 16dp square, with 4dp of side padding.
 */
package com.quatelin.baselibs.view.DotView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 红色圆点数字提示
 */
public class DotView extends AppCompatTextView {

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // A radius far beyond half the 16dp height rounds the ends fully: a circle for one digit,
        // a pill for longer text.
        bg.setCornerRadius(100 * density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }
}
