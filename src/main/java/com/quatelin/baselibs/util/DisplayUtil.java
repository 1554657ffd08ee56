package com.quatelin.baselibs.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between dp, sp and pixels using the context's display metrics, and reads the screen
 * size, the status bar height and the height of a line of text.
 */
public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before the int cast rounds a positive value to the nearest whole number: 10dp
        // at density 2.75 is 27.5 + 0.5, which gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = getDisplayMetrics(context).density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // sp conversions use scaledDensity, which follows the user's font size setting, while dp
        // conversions use density.
        final float fontScale = getDisplayMetrics(context).scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = getDisplayMetrics(context).scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it
        // is absent, and then the height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * height in px of one line of text of the given size in sp
     */
    public static int getFontHeight(Context context, float fontSize) {
        Paint paint = new Paint();
        // Paint sizes are in pixels, so the sp size is converted first; descent minus the negative
        // ascent gives the full line height, rounded up.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getDisplayMetrics(context)));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
