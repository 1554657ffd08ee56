/*
 * Gives every activity built on it a common setup: title-less window, two progress dialogs, a
 * toast slot, a tinted status bar, a message handler and two broadcast receivers. onCreate builds
 * the dialogs, adds the activity to ActivitiesManager, calls the subclass hook initViews2() and
 * registers the close receiver, which stays registered until onDestroy. onResume and onPause flip
 * isResumed, and most show methods check that flag, so dialogs and toasts are skipped while the
 * activity is not in front. The website-unavailable receiver is registered only between onResume
 * and onPause, so only the foreground activity reacts to it.
 */
package com.quatelin.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quatelin.baselibs.sysPermissions.manager.PermissionResetManager;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.manager.ConfigManager;
import com.quatelin.view.FlatToast;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialModelDialog;
import com.quatelin.view.MaterialProgressDialog;

import java.lang.ref.WeakReference;

/**
 * Activity的基类，定义通用的方法
 *
 */
public abstract class BaseFragmentActivity extends AnalyticsFragmentActivity implements View.OnClickListener, AppFrontBackHelper.OnAppStatusListener{

    /**
     * Intent action that websiteUnavailableReceiver listens for; a sender must put the
     * local-domain, site-name and domain-URL extras from ConfigManager on the intent.
     */
    public static final String WEBSITE_UNAVAILABLE_ACTION = "website_unavailable";
    protected BaseFragmentActivity activity;

    protected MaterialProgressDialog progressDialog, secondaryProgressDialog;
    protected AlertDialog alertDialog;

    /**
     * Reference count for progressDialog. It goes up only when the dialog is actually shown, and
     * dismissProgressDialogs() closes the dialog when the count gets back to zero.
     */
    protected int progressCount = 0;//记录显示progress的次数

    protected FlatToast flatToast;
    /**
     * True between onResume and onPause. The dialog, toast and close-broadcast logic all check it.
     */
    private boolean isResumed = false;

    /**
     * Keyword copied into ContactsManager on every onResume, so the keyword of whichever activity
     * is in front becomes the shared one.
     */
    private String searchKeyword = "";

    /**
     * Turns a website-unavailable broadcast into showWebsiteUnavailableDialog. It is active only
     * while the activity is resumed.
     */
    private BroadcastReceiver websiteUnavailableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //website无效broadcast事件
            if(intent.getAction().equals(WEBSITE_UNAVAILABLE_ACTION)){
                Bundle bundle = intent.getExtras();
                // Nothing is shown unless all three extras are present, so an intent with only
                // some of them is ignored.
                if(bundle != null
                        && bundle.containsKey(ConfigManager.KEY_WEBSITE_LOCALDOMAIN)
                        && bundle.containsKey(ConfigManager.KEY_WEBSITE_SITENAME)
                        && bundle.containsKey(ConfigManager.KEY_WEBSITE_DOMAINURL)){
                    String localId = bundle.getString(ConfigManager.KEY_WEBSITE_LOCALDOMAIN);
                    String siteName = bundle.getString(ConfigManager.KEY_WEBSITE_SITENAME);
                    String siteDomain = bundle.getString(ConfigManager.KEY_WEBSITE_DOMAINURL);
                    showWebsiteUnavailableDialog(siteDomain, siteName, localId);
                }

            }
        }
    };

    /**
     * 注册关闭activity的广播接收者
     */
    private void registerActivityCloseReceiver() {
        // Registered once in onCreate and unregistered in onDestroy, so even a paused activity in
        // the back stack can receive the close broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.activity.close");
        BroadcastManager.registerReceiver(activity, activityCloseReceiver, filter);
    }

    /**
     * Closes this activity on "action.activity.close" only when it is not in front and the current
     * site type is the one enum value tested here. A resumed activity never closes itself this
     * way.
     */
    private BroadcastReceiver activityCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            //收到关闭广播且当前activity不在前台时，关闭当前activity
            if(action.equals("action.activity.close")
                    && !isResumed
                    && type == WebSiteConfigManager.WebSiteType.CharmLive){
                BaseFragmentActivity.this.finish();
            }
        }
    };

    /**
     * 注册website变化的全局广播接受者,表示website被锁或维护
     */
    private void registerWebsiteReceiver() {
        // Called on every onResume and undone in onPause, so the registration never outlives the
        // foreground period.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WEBSITE_UNAVAILABLE_ACTION);
        BroadcastManager.registerReceiver(activity, websiteUnavailableReceiver, filter);
    }

    /**
     * 子类必须实现，通用界面初始化（如网络失败是显示区域）
     */
    public abstract void initViews2();

    /**
     * 监听器接口实现，供子类界面使用某view的点击事件
     **/
    @Override
    public void onClick(View v) {

    }

    /**
     * 供子类实现的方法，处理接收到的消息
     *
     * @param msg
     */
    protected void onHandleMessage(Message msg) {

    }

    /**
     * 设置主题状态栏，之后子类可以调用setStatusBarColor()来重新调整状态栏颜色
     */
    protected void setThemeStatusBar() {
        // Changes only the status bar color. setStatusBarColor always passes a light (non-dark)
        // status font.
        setStatusBarColor(R.color.theme_actionbar_bg_default);
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Control Vibrator of Shake effect of the view when the value is wrong
     */
    public void shakeViewWithVibrate(View view, boolean isVibrated) {
        //Make the Viberate
        //android.permission.VIBRATE need added
        if (isVibrated) {
            try {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern waits 100 ms, vibrates 200 ms, then pauses 0 ms. Any exception, for
                // example a missing vibrator service, is swallowed so the shake animation still
                // runs.
                mVibrator.vibrate(new long[]{100, 200, 0}, -1);//-1表示执行一次，0表示循环重复
            } catch (Exception e) {
            }
        }
        //Set Request Focus
        view.requestFocus();
        //Load the animation like this
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        //StartAnimation
        view.startAnimation(shake);
    }

    /**
     * 显示没有余额提示框
     */
    protected void showNoMoneyTips() {
        showNoCreditDialog(activity.getString(R.string.common_no_money_tips));
    }

    /**
     * Builds an alert with an add-credit button, which starts a credit purchase with the AddCredit
     * order type code and empty extra arguments, and a cancel button.
     */
    protected void showNoCreditDialog(String message) {
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);

        dialog.setMessage(message);

        dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QnModule.getInstance().buyCredit(BaseFragmentActivity.this, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
            }
        }));
        // A null listener gives the cancel button no extra action.
        dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_cancel), null));
        // The dialog is built every time but shown only while resumed; otherwise it is dropped.
        if (isActivityResumed()) {
            dialog.show();
        }
    }

    /**
     * 显示确定对话框
     */
    protected void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {

        // Does nothing for a null or empty message, or while the activity is not resumed.
        if (!TextUtils.isEmpty(message)) {
            if (isResumed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setCancelable(true)
                        .setNegativeButton(getResources().getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses the dialog stored in the field, which is the one this
                                // builder created, since the field is set before show().
                                alertDialog.dismiss();
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.common_btn_ok), onClickListener);
                // alertDialog is shared with showOkDialog. While any dialog stored there is
                // showing, a new request is dropped, not queued.
                if (alertDialog != null && alertDialog.isShowing()) {

                } else {
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }

        }
    }

    /**
     * 显示确定对话框
     */
    protected void showOkDialog(String message, DialogInterface.OnClickListener onClickListener) {

        if (!TextUtils.isEmpty(message)) {
            if (isResumed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.common_btn_ok), onClickListener);
                // Same single-dialog rule as showConfirmDialog: a visible dialog in alertDialog
                // blocks this one.
                if (alertDialog != null && alertDialog.isShowing()) {

                } else {
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void showProgressDialog(String msg) {
        // Cancels any current toast first, so a toast and the progress dialog are not on screen
        // together.
        dismissToast();
        // Needs onCreate to have run, since progressDialog is created there. A second call while
        // the dialog is showing changes neither the message nor the count.
        if (!progressDialog.isShowing()) {
            if (isResumed) {
                progressCount++;
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        }
    }

    public void showSecondaryProgressDialog(String msg) {
        dismissToast();
        // Not counted: a single dismissProgressDialogs() call closes it. The message is updated
        // even when paused, but show() runs only while resumed.
        if (secondaryProgressDialog != null && !secondaryProgressDialog.isShowing()) {
            secondaryProgressDialog.setMessage(msg);
            if (isActivityResumed()) {
                secondaryProgressDialog.show();
            }
        }
    }

    /**
     * 显示progress dialog(不加toast)
     *
     * @param msg
     */
    @SuppressWarnings("deprecation")
    public void showProgressDialogDirect(String msg) {
        // Unlike showProgressDialog, this ignores isResumed and leaves any toast in place, but it
        // bumps progressCount the same way.
        if (!progressDialog.isShowing()) {
            progressCount++;
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    protected void toggleSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the soft keyboard
     */
    public void showSoftInput(EditText view) {
        // A null view is ignored. Otherwise the view gets focus before the keyboard is requested.
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because a window feature must be set before any content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // finish() only marks the activity for closing, so the setup below still runs for a
        // recreated activity whose permissions were reset.
        if (PermissionResetManager.isPermissionReset(this, savedInstanceState)) {
            /**
             * 权限被重置时关闭该界面
             */
            finish();
        }
        // Assigned before registerActivityCloseReceiver, which uses this field as the Context.
        activity = this;

        progressCount = 0;
        progressDialog = new MaterialProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Uses the themeDialog style, unlike the primary dialog. Neither dialog closes on an
        // outside touch.
        secondaryProgressDialog = new MaterialProgressDialog(this, R.style.themeDialog);
        secondaryProgressDialog.setCanceledOnTouchOutside(false);

        ActivitiesManager.getInstance().addActivity(this);

		/*
		 * 提供可变透明度的状态栏：setStatusBarColor(int color)
		 * 默认状态栏颜色为：透明.
		 */
        setStatusBarColor(R.color.transparent_7);

        // Called after the dialogs and the status bar exist, so subclass view setup can use them.
        initViews2();

        registerActivityCloseReceiver();

        // Unregistered in onDestroy. onFront and onBack are empty here for subclasses to override.
        AppFrontBackHelper.getInstance().register(this);
    }


    /**
     * Always uses a light status bar font. Call setImmersionBarArtts directly for dark text.
     */
    protected void setStatusBarColor(int colorid) {
        setImmersionBarArtts(colorid, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops one progress count and closes the secondary dialog, and removes any toast without
        // the normal cancel.
        dismissProgressDialogs();
        dismissToastImmediately();
        // An IllegalArgumentException from unregistering is printed and ignored, so the rest of
        // the teardown still runs.
        try {
            BroadcastManager.unregisterReceiver(activity, activityCloseReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        ActivitiesManager.getInstance().finishActivity(this);

        ImmersionBar.with(this).destroy();

        // 一定要注意：在activity销毁时，删除handler
        handler.removeCallbacksAndMessages(null);

        AppFrontBackHelper.getInstance().unRegister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so anything triggered during pause sees the activity as not in front.
        isResumed = false;

        //取消注册
        try {
            // Paired with registerWebsiteReceiver in onResume. An IllegalArgumentException is
            // printed and ignored.
            BroadcastManager.unregisterReceiver(activity, websiteUnavailableReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        //回收键盘
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set before the receiver is registered, so dialogs from a broadcast arriving right away
        // pass the isResumed checks.
        isResumed = true;

        ContactsManager.getInstance().searchKeyword = searchKeyword;

        //注册website规则变更事件
        registerWebsiteReceiver();
    }

    protected void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (this.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Holds the activity only through a WeakReference. The handler field subclasses it to check
     * that reference before dispatching.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<BaseFragmentActivity> activityRef;

        public WeakActivityHandler(BaseFragmentActivity activity) {
            activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        public WeakReference<BaseFragmentActivity> getActivityRef() {
            return activityRef;
        }
    }

    /**
     * Example: showProgressDialog sets the count to 1; the first call here drops it to 0 and
     * dismisses. A further call at 0 leaves progressDialog alone. Any exception on this path is
     * printed and ignored.
     */
    public void dismissProgressDialogs() {
        try {
            if (progressCount > 0) {
                progressCount--;
                if (progressCount == 0) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The secondary dialog is always dismissed, whatever the count.
        if (secondaryProgressDialog != null) {
            secondaryProgressDialog.dismiss();
        }
    }

    /**
     * Built during field setup with this activity. Subclasses get its messages through
     * onHandleMessage and queue them with the helpers below. onDestroy removes all pending
     * messages.
     */
    protected Handler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message is passed on only while the weak reference still resolves to an activity.
            if (getActivityRef() != null && getActivityRef().get() != null) {
                onHandleMessage(msg);
            }
        }
    };

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(EditText edit, boolean bFocus) {
        if (edit == null) {
            return;
        }
        Context con = edit.getContext();
        // The InputMethodManager is taken from the application context of the EditText's context.
        InputMethodManager imm = (InputMethodManager) con.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // With bFocus false the field keeps focus and only the keyboard is hidden.
        if (bFocus) {
            edit.clearFocus();
        }
    }

    /**
     * 当前activity是否已经resume
     *
     * @return
     */
    public boolean isActivityResumed() {
        return isResumed;
    }

    @Override
    public void onFront() {
    }

    @Override
    public void onBack() {
    }

    /******************************
     * Toast Start
     ***********************************/

    public void updateToastDone(String text) {
        // Changes only a toast that is already showing. It never creates or shows one.
        if (flatToast != null && flatToast.isShowing()) {
            flatToast.setDone(text);
        }
    }

    public void updateToastFailed(String text) {
        if (flatToast != null && flatToast.isShowing()) {
            flatToast.setFailed(text);
        }
    }

    //根据传入参数显示相应的Toast
    public void showFailedToast(String text) {
        // Any previous toast is removed without the normal cancel. The new toast is stored even
        // when paused, but shown only while resumed.
        dismissToastImmediately();
        flatToast = new FlatToast(this);
        flatToast.setFailed(text);
        if (isResumed) {
            flatToast.show();
        }
    }

    public void showProgressToast(String text) {
        // Like showFailedToast, but an existing toast is closed with cancel() instead of
        // cancelImmediately().
        if (flatToast != null) {
            if (flatToast.isShowing()) {
                flatToast.cancel();
            }
            flatToast = null;//回收
        }
        flatToast = new FlatToast(this);
        flatToast.setProgressing(text);
        if (isResumed) {
            flatToast.show();
        }
    }

    /******************************
     * Tips Start
     ***********************************/

    /**
     * 新建，更改站点为不可用时
     */
    protected void showWebsiteUnavailableDialog(final String domain, final String siteName, final String localId) {
        // The tips template is filled with the domain, the site name and a second string resource,
        // in that order. The result is parsed as HTML below.
        String message = String.format(getResources().getString(R.string.changeWebsite_dialog_tips), domain, siteName
                , getString(R.string.changeWebsite_dialog_tips_toAsian));
        String buttonTxt = String.format(getResources().getString(R.string.changeWebsite_dialog_btn_txt), siteName);

        // Shown on the activity that ActivitiesManager reports as current, which may not be this
        // one.
        MaterialModelDialog dialog = MaterialModelDialog.getInstance(ActivitiesManager.getInstance().currentActivity());

        dialog.setMessage(Html.fromHtml(message));
        // Neither back nor an outside touch closes it, so the user must press the switch button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.addButton(dialog.createButton(buttonTxt, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to the site whose local id is parsed from the broadcast extra.
                QnModule.getInstance().changeWebSite(WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(localId));
            }
        }));
        dialog.show();
    }

    /**
     * Nulls the field after cancelling, so the next show method creates a fresh FlatToast.
     */
    public void dismissToast() {
        if (flatToast != null) {
            if (flatToast.isShowing()) {
                flatToast.cancel();
            }
            flatToast = null;//回收
        }
    }

    /**
     * Same as dismissToast but uses cancelImmediately(); onDestroy and showFailedToast use this
     * one.
     */
    public void dismissToastImmediately() {
        if (flatToast != null) {
            if (flatToast.isShowing()) {
                flatToast.cancelImmediately();
            }
            flatToast = null;//回收
        }
    }

    /*****************************
     * status bar art 状态栏
     ************************************/

    protected void setImmersionBarArtts(int colorid, boolean isStatusFontDark) {
        // ImmersionBar is released in onDestroy.
        ImmersionBar.with(this).statusBarColor(colorid)
                .statusBarDarkFont(isStatusFontDark).init();

    }


    /**
     * 调用handler的方法，方便activity与子类使用
     *
     * @param what
     */
    protected void removeHandlerMessage(int what) {
        // Removes only queued messages with this what code; messages already delivered are not
        // affected.
        handler.removeMessages(what);
    }

    protected void sendHandlerEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    protected void sendDelayedEmptyMessage(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Has the same effect as sendDelayedEmptyMessage.
     */
    protected void scheduleEmptyMessage(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Delivered through the handler, so it reaches onHandleMessage only if the activity is not
     * destroyed first.
     */
    protected void sendDelayedMessage(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

}
