/*
 * Wraps a BaseSafeDialog in a template that subclasses fill in. The constructor inflates the given
 * layout and hands it to initView, then builds the dialog with either the default simple theme or
 * the given style. It then applies cancelability, the dismiss hook and an optional window
 * animation, and finally passes the window's attributes to initDialogAttributes. Because initView
 * runs before the dialog exists and initDialogAttributes runs after it, only initDialogAttributes
 * can change dialog settings. Dismissals are routed to the overridable onDlgDismiss, and destroy
 * drops the dialog.
 */
package com.quatelin.livemodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.quatelin.baselibs.view.BaseSafeDialog;
import com.quatelin.livemodule.R;

/**
 * 抽取公共弹窗实现思路
 * 可继承该模版再对调用的每个地方进行相应弹窗的内容封装
 */
public abstract class BaseCommonDialog {

    protected Context mContext;
    protected BaseSafeDialog dialog;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Sentinel value -1: as a style it selects the default CustomTheme_SimpleDialog theme, and
     * when returned from getWindowAnimStyleRes it means no window animation is set.
     */
    private final int NORMAL_STYLE = -1;
    /**
     * Read only while the dialog is being built; the setters below update it, but only while a
     * dialog exists.
     */
    private boolean cancelable = true;

    public BaseCommonDialog(Context context, @LayoutRes int layoutId) {
        init(context, layoutId, NORMAL_STYLE);
    }

    public BaseCommonDialog(Context context, @LayoutRes int layoutId, @StyleRes int style) {
        init(context, layoutId, style);
    }

    private void init(Context context, @LayoutRes int layoutId, @StyleRes int style) {
        this.mContext = context;
        // The listener has to exist before setOnDismissListener below, otherwise null would be
        // installed and onDlgDismiss would never run.
        initOnDismissListener();
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Runs inside the superclass constructor, before subclass field initializers, so subclass
        // fields assigned here must have no initializer or they are reset afterwards. The dialog
        // is still null at this point, so dialog setters called here do nothing.
        initView(view);
        if (style == NORMAL_STYLE) {
            dialog = new BaseSafeDialog(mContext, R.style.CustomTheme_SimpleDialog);
        } else {
            dialog = new BaseSafeDialog(mContext, style);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(onDismissListener);
        // Called during construction, so overrides must return a constant rather than read
        // subclass fields.
        if(getWindowAnimStyleRes() != NORMAL_STYLE) {
            dialog.getWindow().setWindowAnimations(getWindowAnimStyleRes());
        }
        // getDialogParams returns the live window attributes here because dialog has just been
        // assigned.
        initDialogAttributes(getDialogParams());
    }

    private void initOnDismissListener() {
        onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDlgDismiss();
            }
        };
    }

    public void changeNight(boolean isNight) {
    }

    /**
     * 销毁弹窗时执行
     */
    public void destroy() {
        dismiss();
        // After this, show, dismiss, isShowing and the setters no longer reach a dialog, and
        // getDialogParams returns fresh default params.
        dialog = null;
        onDismissListener = null;
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取弹窗的默认宽度
     * 主要用于需要 dialog 往中间弹出的情况有 margin 时可以作为公共方式获取窗口的宽度
     *
     * @return dialog的默认宽度
     */
    public int getDialogNormalWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Real metrics cover the full display width, including areas taken by system bars;
            // older APIs fall back to the app-usable size.
            dialog.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // A 20dp margin on each side: on a 1080px-wide screen at density 3 this is 60px per side,
        // so the result is 1080 - 120 = 960.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
        return displayMetrics.widthPixels - padding;
    }

    /**
     * 获取弹窗的属性
     *
     * @return dialog 的属性，例如窗体的大小、透明度等等
     */
    public WindowManager.LayoutParams getDialogParams() {
        if (dialog != null) {
            return dialog.getWindow().getAttributes();
        }
        return new WindowManager.LayoutParams();
    }

    /**
     * 获取窗口的动画
     *
     * @return 窗口的动画资源id，如果无重写此方法。返回 NORMAL_STYLE 则无动画
     */
    @StyleRes
    public int getWindowAnimStyleRes() {
        return NORMAL_STYLE;
    }

    /**
     * @return dialog 是否可见状态
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void onDlgDismiss() {

    }

    /**
     * 设置 dialog 是否可点击外部或者按返回键往回
     *
     * @param cancelable
     */
    public void setDialogCancelable(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * 设置 dialog 是否可点击外部往回，备注：按返回键正常可以往回
     *
     * @param cancelable
     */
    public void setDialogCancelableOnTouchOutside(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * 设置弹窗的属性
     *
     * @param params ：WindowManager.LayoutParams 对象
     */
    public void setDialogParams(WindowManager.LayoutParams params) {
        if (dialog != null) {
            dialog.getWindow().setAttributes(params);
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 初始化弹窗内的控件，view 为由 layout 填充出的弹窗内容
     */
    public abstract void initView(View view);

    public abstract void initDialogAttributes(WindowManager.LayoutParams params);
}
