package com.quatelin.baselibs.view;

import android.app.Dialog;
import android.content.Context;

import com.quatelin.baselibs.R;

/**
 * 自定义弹窗基类: no title, transparent window background, so the content view draws the dialog
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    @Override
    public void show() {
        if (!com.quatelin.baselibs.util.UIUtils.isActExist(getContext())) {
            return;
        }
        super.show();
    }
}
