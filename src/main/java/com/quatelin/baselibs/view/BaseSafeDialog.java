package com.quatelin.baselibs.view;

import android.app.Dialog;
import android.content.Context;

import com.quatelin.baselibs.util.UIUtils;

/**
 * 安全弹窗: show and dismiss do nothing once the activity is finishing or destroyed
 */
public class BaseSafeDialog extends Dialog {

    public BaseSafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (!UIUtils.isActExist(getContext())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // window already removed with its activity
        }
    }
}
