/*
 * Base for dialogs built from a layout resource. Construction inflates the layout, lets the
 * subclass bind its views, wraps them in a BaseSafeDialog with the given or default style, applies
 * cancel settings and animations, and then lets the subclass adjust the window params. The two
 * abstract methods run inside the base constructor, so subclass fields are not yet initialised
 * when they run. After destroy the dialog is null, so show, dismiss, isShowing and the setters do
 * nothing, while getScreenWidth still needs a live dialog.
 */
package com.quatelin.dating.dialog;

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
import com.quatelin.dating.R;

public abstract class BaseCustomDialog {

    protected BaseSafeDialog dialog;
    private boolean cancelable = true;
    protected Context context;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * -1 means no style was given, so the two-argument constructor ends up with
     * CustomTheme_SimpleDialog.
     */
    private final int dialogStyle = -1;

    /**
     * 构造函数
     * @param context
     * @param layoutResId
     */
    public BaseCustomDialog(Context context, @LayoutRes int layoutResId){
        initDialog(context, layoutResId, dialogStyle);
    }

    /**
     * 构造函数
     * @param context
     * @param layoutResId
     */
    public BaseCustomDialog(Context context, @LayoutRes int layoutResId, @StyleRes int style){
        initDialog(context, layoutResId, style);
    }

    private void initDialog(Context context, @LayoutRes int layoutResId, @StyleRes int style){
        this.context = context;
        // Must come before setOnDismissListener below, which would otherwise get null.
        createDismissListener();
        //填充内容
        View contentView = LayoutInflater.from(this.context).inflate(layoutResId, null);
        // Runs before the dialog exists, so bindContentView cannot use the dialog field.
        bindContentView(contentView);
        //实例化dialog:content+style
        if (dialogStyle == style) {
            this.dialog = new BaseSafeDialog(this.context, R.style.CustomTheme_SimpleDialog);
        }
        else{
            this.dialog = new BaseSafeDialog(this.context, style);
        }
        this.dialog.setContentView(contentView);

        //配置dialog
        this.dialog.setCancelable(cancelable);
        this.dialog.setCanceledOnTouchOutside(cancelable);
        this.dialog.setOnDismissListener(dismissListener);

        // The default of -1 means no window animation; subclasses return a style resource to
        // enable one.
        if (getWindowAnimations() != -1) {
            this.dialog.getWindow().setWindowAnimations(getWindowAnimations());
        }

        // The dialog is set by now, so the params come from its window and not from a fresh
        // LayoutParams.
        WindowManager.LayoutParams params = getWindowParams();
        applyLayoutParams(params);
    }

    /**
     * 设置view参数
     * @param params
     */
    public abstract void applyLayoutParams(WindowManager.LayoutParams params);

    /**
     * 绑定view
     */
    public abstract void bindContentView(View contentView);

    public void onShowStateChanged(boolean isShow) {}

    /**
     * Dismisses first, then drops the dialog and the listener, so later calls on this object
     * become no-ops.
     */
    public void destroy() {
        dismiss();

        dismissListener = null;
        dialog = null;
    }

    private void createDismissListener() {
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        };
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取dialog实际宽度
     * @return
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17, real metrics are used for the full display size; older versions fall back
        // to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        else{
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // Leaves a 20dp margin on each side. For example, a 1080px-wide screen at density 3 gives
        // 1080 - 60 * 2 = 960.
        return dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
    }

    /**
     * 获取dialog当前属性参数
     * @return
     */
    public WindowManager.LayoutParams getWindowParams() {
        if(dialog != null){
            return dialog.getWindow().getAttributes();
        }
        return new WindowManager.LayoutParams();
    }

    /**
     * 获取window动画
     * @return
     */
    @StyleRes
    public int getWindowAnimations() {
        return -1;
    }

    /**
     * 判断dialog是否已经显示
     * @return
     */
    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void onDismissed() {}

    /**
     * 设置dialog是否可以点击外部消失
     */
    public void setCancelableAndOutside(boolean cancelable){
        // The field and the dialog change only when the dialog exists; after destroy the call is
        // ignored.
        if(dialog != null){
            this.cancelable = cancelable;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * 设置dialog点击外围无效，不可消失
     * @param outSideCancel
     */
    public void setCanceledOutside(boolean outSideCancel) {
        if (dialog != null) {
            // Only the outside-touch flag changes on the dialog; back-key cancelling keeps
            // whatever setCancelable last set, though the field is overwritten.
            this.cancelable = outSideCancel;
            dialog.setCanceledOnTouchOutside(outSideCancel);
        }
    }

    /**
     * 设置dialog窗口属性
     * @param params
     */
    public void setWindowParams(WindowManager.LayoutParams params){
        if(dialog != null){
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * 显示dialog
     */
    public void show(){
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

}
