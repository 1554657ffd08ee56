/*
 * Helpers for login and sign-up input fields built on CircularEditText: one attaches an event
 * listener to a field, the other gives the forgot-password text the field's hint color.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.widget.TextView;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;

/**
 * 登录注册输入框样式
 */
public class RFStyleUtil {

    public static void addCircularEditTextListener(CircularEditText editText, CircularEditText.OnCircularEditTextEventListener listener) {
        // A null field is ignored; the listener is passed on as given.
        if (editText != null) {
            editText.addCircularEditTextEventListener(listener);
        }
    }

    /**
     * "忘记密码"文字用输入框的提示文字颜色
     */
    public static void setForgetTextColor(Context context, TextView forgetText, CircularEditText editText) {
        if (forgetText == null || editText == null) {
            return;
        }
        // Reads the inner editor's hint color at call time, so later changes to that color are not
        // followed.
        forgetText.setTextColor(editText.getEditor().getCurrentHintTextColor());
    }
}
