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

    /**
     * Width of the dialog's content: the screen's short side less a 32dp margin on each side
     */
    public int getDialogSize() {
        android.util.DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) - (int) (64 * metrics.density);
    }

    @Override
    public void show() {
        if (!com.quatelin.baselibs.util.UIUtils.isActExist(getContext())) {
            return;
        }
        super.show();
    }
}
