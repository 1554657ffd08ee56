/*
 * Styles a TextView in code as a red oval badge with centred white 10sp text. showText and hide
 * switch it between visible with new text and GONE.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色圆形角标，可显示文字(如未读数)
 */
public class RedCircleView extends TextView {

    public RedCircleView(Context context) {
        this(context, null);
    }

    public RedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An oval drawable follows the view's bounds, so the badge is a true circle only when its
        // width equals its height.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(10);
    }

    public void showText(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setTextBold() {
        // Keeps the current typeface family and only adds the bold style.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
