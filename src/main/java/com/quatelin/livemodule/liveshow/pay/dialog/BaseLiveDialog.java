/*
 * Base for dialogs that wrap a BaseSafeDialog around an inflated layout. Construction runs in a
 * fixed order: inflate the layout, pass the view to the subclass through onViewCreated, build the
 * dialog with the given or default theme, apply the cancel and dismiss settings, then let the
 * subclass adjust window attributes in onConfigureWindow. Both hooks run from the base
 * constructor, before any subclass field initialisers or constructor body, so they must not rely
 * on that state. Every dismissal is routed to onDismissed, which subclasses override for cleanup.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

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

public abstract class BaseLiveDialog {
    /**
     * 上下文
     */
    protected Context context;

    /**
     * dialog
     */
    protected BaseSafeDialog dialog;

    /**
     * 监听dismiss事件回调
     */
    private DialogInterface.OnDismissListener dismissListener;


    private final int styleId = -1;
    /**
     * dialog 是否可以取消操作
     */
    private boolean cancelable = true;

    public BaseLiveDialog(Context context,@LayoutRes int layoutId) {
        initDialog(context,layoutId, -1);
    }

    public BaseLiveDialog(Context context, @LayoutRes int layoutId, @StyleRes int dialogStyle) {
        initDialog(context, layoutId, dialogStyle);
    }

    private void initDialog(Context context, @LayoutRes int layoutId, @StyleRes int dialogStyle) {
        this.context = context;
        createDismissListener();
        // Inflated with a null parent, so the root's layout width and height from XML are not
        // applied; the window size comes from onConfigureWindow instead.
        View view = LayoutInflater.from(this.context).inflate(layoutId, null);
        onViewCreated(view);

        // -1 means no style, as passed by the two-argument constructor, and selects the module's
        // default dialog theme.
        if (dialogStyle == -1) {
            dialog = new BaseSafeDialog(this.context, R.style.CustomTheme_SimpleDialog);
        } else {
            dialog = new BaseSafeDialog(this.context, dialogStyle);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(dismissListener);
        // The default -1 skips this step. An override that returns a style resource turns on
        // window animations, but it runs during base construction too.
        if (getAnimationStyle() != -1) {
            dialog.getWindow().setWindowAnimations(getAnimationStyle());
        }
        // Passes the live attributes of this dialog's window; a subclass edits them and writes
        // them back with setWindowParams.
        onConfigureWindow(getWindowParams());
    }

    /**
     * 创建dismiss 监听
     */
    private void createDismissListener() {
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        };
    }

    /**
     * 配置窗口属性
     */
    public abstract void onConfigureWindow(WindowManager.LayoutParams windowParams);


    /**
     * 设置view
     */
    public abstract void onViewCreated(View view);

    /**
     * 可见性改变回调
     */
    public void onVisibilityChanged(boolean visible){}

    /**
     * After this, dialog is null, so show, dismiss and the setters do nothing and isShowing
     * returns false; getDialogWidth needs a dialog and must not be called.
     */
    public void destroy() {
        dismiss();
        dialog = null;
        dismissListener = null;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取dialog 宽度
     */
    public int getDialogWidth() {
        // Full display width (getRealMetrics from API 17 on, which includes system bars) minus
        // 20dp on each side; e.g. 1080 px at density 3 gives 1080 − 2×60 = 960 px.
        int dialogWidth;
        DisplayMetrics metrics = new DisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            dialog.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(
                    metrics);
        else
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialogWidth = metrics.widthPixels;
        dialogWidth -= context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
        return dialogWidth;
    }

    public WindowManager.LayoutParams getWindowParams() {
        // With no dialog, a new default LayoutParams is returned, and editing it affects no
        // window.
        return dialog != null ? dialog.getWindow().getAttributes() : new WindowManager.LayoutParams();
    }

    /**
     * dialog 动画，默认-1 表示不设置，需要时重写此方法
     */
    @StyleRes
    public int getAnimationStyle() {
        return -1;
    }


    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void onDismissed() {
    }

    /**
     * Has no effect once the dialog is gone; otherwise it controls both back-key and outside-touch
     * cancelling.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setWindowParams(WindowManager.LayoutParams windowParams) {
        if (dialog != null) {
            dialog.getWindow().setAttributes(windowParams);
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
