/*
 * Builds a profile row entirely in code: a vertical container holding a horizontal row, with a
 * label on the left and a value filling the rest of the width on the right, and a thin divider
 * underneath. Sizes are written in dp and converted through the density field. The setters change
 * only the two labels, the row's minimum height and the divider's visibility. Nothing is inflated
 * from XML; attrs are only handed to the superclass.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;

/**
 * 资料条目：左边名称，右边内容，底部分割线
 */
public class ProfileItemView extends LinearLayout {

    /**
     * Pixels per dp. Field initialisers run before the constructor body, so this value is ready
     * for the dp sizes below; for example, at density 3 the 16dp padding becomes 48px.
     */
    private float density = getResources().getDisplayMetrics().density;
    private TextView textLeft;
    private TextView textRight;
    private View bottomLine;
    private LinearLayout row;

    public ProfileItemView(Context context) {
        this(context, null);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (16 * density);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, 0, padding, 0);
        row.setMinimumHeight((int) (56 * density));
        textLeft = new TextView(context);
        textLeft.setTextColor(getResources().getColor(R.color.text_color_dark));
        textRight = new TextView(context);
        textRight.setGravity(Gravity.END);
        textRight.setTextColor(getResources().getColor(R.color.text_color_grey));
        row.addView(textLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the right label take all the width the left label leaves,
        // so its END gravity pushes the value to the far right.
        row.addView(textRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundResource(R.color.divider_line_gray);
        // The divider is half a dp high but at least 1px: at density 1.5 the value is (int) 0.75 =
        // 0, which is raised to 1, and at density 3 it is (int) 1.5 = 1.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
    }

    public void setTextLeft(String text) {
        textLeft.setText(text);
    }

    public void setTextRight(String text) {
        textRight.setText(text);
    }

    public String getTextRight() {
        // A label whose text was never set returns an empty string here, not null.
        return textRight.getText().toString();
    }

    public TextView getTextRightView() {
        return textRight;
    }

    public void setTextLeftColorInt(int color) {
        textLeft.setTextColor(color);
    }

    public void setTextRightColorInt(int color) {
        textRight.setTextColor(color);
    }

    public void setTextRightBold(boolean bold) {
        textRight.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * 较矮的条目高度(40dp)
     */
    public void setItemHeightSmall() {
        // Only the minimum is lowered, so text taller than 40dp still makes the row grow.
        row.setMinimumHeight((int) (40 * density));
    }

    public void showBottomLine(boolean show) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no height.
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }
}
