/*
 * Stores the last soft keyboard height in px in private shared preferences and reads it back,
 * falling back to 260 dp.
 */
package com.quatelin.baselibs.view.keyboardLayout;

import android.content.Context;

import com.quatelin.baselibs.util.DisplayUtil;

/**
 * 记录软键盘高度
 */
public class KeyBoardManager {

    private static final String PREFERENCE_NAME = "keyboard";
    private static final String KEY_HEIGHT = "keyboard_height";
    private static final int DEFAULT_HEIGHT_DP = 260;

    public static void saveKeyboardHeight(Context context, int height) {
        // Zero or negative heights are ignored, so such a reading never replaces a stored height.
        if (height > 0) {
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
        }
    }

    /**
     * 保存的软键盘高度(px), 没有时为默认高度
     */
    public static int getKeyboardHeight(Context context) {
        // The fallback is converted at read time, so 260 dp at density 3 is about 780 px.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_HEIGHT, DisplayUtil.dip2px(context, DEFAULT_HEIGHT_DP));
    }
}
