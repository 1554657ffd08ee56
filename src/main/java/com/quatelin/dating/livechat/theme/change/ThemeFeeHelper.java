/*
 * Handles paying for, renewing and applying a paid chat theme for one man's conversation, with
 * results arriving as theme-listener callbacks from LiveChatManager2. Each callback for this man
 * is wrapped in a ResultInfo and posted to a main-looper Handler, which shows toasts or dialogs
 * and tells the OnThemePaidApplyListenr the new status. currentThemeId ties a request to its
 * callbacks: results for it take the full UI path, while results for any other theme only notify
 * the listener on success. The renewal chain is renewTheme, then OnManFeeTheme, then onFeeSuccess
 * starting a download, then onThemeDownloadFinish, then manApplyTheme, then OnManApplyTheme;
 * applyTheme joins at the download step. The constructor registers the helper as a listener, so
 * unregisterListener must be called once it is no longer needed.
 */
package com.quatelin.dating.livechat.theme.change;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.dating.livechat.ResultInfo;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerThemeListener;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.MaterialDialogAlert;

public class ThemeFeeHelper implements LiveChatManagerThemeListener {

    private String manId;
    private BaseFragmentActivity activity;

    private LiveChatManager2 liveChatManager;
    private String manNickname;
    private MaterialDialogAlert dialog;

    private String currentThemeId;
    private OnThemePaidApplyListenr paidApplyListener;
    private Handler handler;
    /**
     * Handler message codes: the RESULT codes are used for callbacks about currentThemeId, and the
     * OTHER codes below for callbacks about any other theme of the same man.
     */
    private static final int MSG_FEE_RESULT = 1;
    private static final int MSG_APPLY_RESULT = 2;
    private static final int MSG_RENEW_RESULT = 3;
    private static final int MSG_DOWNLOAD_FINISHED = 4;

    private static final int MSG_FEE_OTHER = 11;
    private static final int MSG_APPLY_OTHER = 21;

    public ThemeFeeHelper(BaseFragmentActivity activity, final String manId,
                          final LiveChatManager2 liveChatManager) {
        this.activity = activity;
        this.manId = manId;
        this.liveChatManager = liveChatManager;
        // Registration holds a reference to this helper in the manager until unregisterListener is
        // called.
        this.liveChatManager.registerThemeListener(this);
        // A null or empty id is stored as "" so the this.manId.equals checks in the callbacks
        // cannot throw.
        if (TextUtils.isEmpty(this.manId)) {
            this.manId = "";
        }

        this.manNickname = ThemeUtil.getLadyFirstName(manId);

        // One dialog is reused for every message; each use clears its buttons before adding new
        // ones.
        dialog = new MaterialDialogAlert(activity);

        // The main looper is used so that all dialog, toast and listener work runs on the UI
        // thread, whichever thread the callbacks arrive on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_FEE_RESULT:
                        ResultInfo feeResult = (ResultInfo) msg.obj;
                        // The error type travels as its ordinal in ResultInfo.code, set in
                        // OnManFeeTheme, and is mapped back to the enum here.
                        LiveChatClientListener.LiveChatErrType errCode = LiveChatClientListener.LiveChatErrType.values()[feeResult.code];
                        LCPaidThemeInfo themeInfo = (LCPaidThemeInfo) feeResult.data;
                        if (errCode == LiveChatClientListener.LiveChatErrType.Success) {
                            // After a successful fee the theme is paid but not yet in use, so the
                            // listener gets PAID_NO_USED; applying happens only after the download
                            // started in onFeeSuccess finishes.
                            onFeeSuccess(themeInfo.themeId);
                            if (paidApplyListener != null) {
                                paidApplyListener.onThemePaidAplly(LCThemeManager.ThemeStatus.PAID_NO_USED);
                            }
                        } else if (errCode == LiveChatClientListener.LiveChatErrType.NoMoney) {
                            hideLoading();
                            // The progress toast is dismissed first so the credits purchase dialog
                            // is not covered by it.
                            showNoMoneyDialog();
                        } else {
                            showBuyFailedDialog();
                        }
                        break;
                    // Results for themes other than currentThemeId produce no UI; on success the
                    // listener gets PAID_NO_USED for a fee and USED for an apply.
                    case MSG_APPLY_OTHER:
                    case MSG_FEE_OTHER:
                        ResultInfo loadResult = (ResultInfo) msg.obj;
                        errCode = LiveChatClientListener.LiveChatErrType.values()[loadResult.code];
                        if (errCode == LiveChatClientListener.LiveChatErrType.Success) {
                            if (paidApplyListener != null) {
                                paidApplyListener.onThemePaidAplly(
                                        msg.what == MSG_FEE_OTHER ? LCThemeManager.ThemeStatus.PAID_NO_USED:
                                                                    LCThemeManager.ThemeStatus.USED);
                            }
                        }
                        break;
                    case MSG_DOWNLOAD_FINISHED:
                        hideLoading();
                        // Applying is asynchronous; its result comes back through OnManApplyTheme
                        // as MSG_APPLY_RESULT while currentThemeId still matches.
                        liveChatManager.manApplyTheme(manId, currentThemeId);
                        showProcessingToast(activity.getString(R.string.theme_store_toast_activating));
                        break;
                    case MSG_APPLY_RESULT:
                        ResultInfo applyResult = (ResultInfo) msg.obj;
                        errCode = LiveChatClientListener.LiveChatErrType.values()[applyResult.code];
                        LCPaidThemeInfo paidInfo = (LCPaidThemeInfo) applyResult.data;
                        if (errCode == LiveChatClientListener.LiveChatErrType.Success) {
                            onApplySuccess(paidInfo.themeId);
                            if (paidApplyListener != null) {
                                paidApplyListener.onThemePaidAplly(LCThemeManager.ThemeStatus.USED);
                            }
                        } else if (errCode == LiveChatClientListener.LiveChatErrType.SideOffile) {
                            hideLoading();
                            if (activity.isActivityResumed()) {
                                dialog.removeAllButton();
                                dialog.setMessage(activity.getString(R.string.send_error_lady_offline, manNickname));
                                dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_ok), null));
                                dialog.show();
                            }
                        } else {
                            showFailToast("Failed");
                        }
                        // Clearing the id after any apply result means later callbacks for the
                        // same theme take the OTHER path and show no UI.
                        currentThemeId = "";
                        break;
                }
            }
        };
    }

    /**
     * Dismisses the progress toast shown by showProcessingToast.
     */
    private void hideLoading() {
        activity.dismissToast();
    }


    private void showBuyFailedDialog() {
        hideLoading();
        if (activity.isActivityResumed()) {
            dialog.removeAllButton();
            dialog.setMessage(activity.getString(R.string.theme_store_buy_faile));
            dialog.addButton(dialog.createButton("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Retry reads currentThemeId when tapped, so it renews whatever theme is
                    // current at that moment.
                    renewTheme(currentThemeId);
                }
            }));
            dialog.addButton(dialog.createButton("Cancel", null));
            dialog.show();
        }
    }

    /**
     * Message.obtain takes a message from the shared pool rather than allocating a new one.
     */
    private void sendApplyMessage(ResultInfo resultInfo, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = resultInfo;
        handler.sendMessage(msg);
    }

    private void sendFeeMessage(ResultInfo resultInfo, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = resultInfo;
        handler.sendMessage(msg);
    }

    /**
     * The purchase dialog is shown only while the activity is resumed; otherwise the no-money
     * result is dropped silently.
     */
    private void showNoMoneyDialog() {
        if (activity.isActivityResumed()) {
            String noMoneyTip = LiveChatMessageHelper.getNoMoneyTip(activity, LiveChatMessageHelper.NoMoneyFunctionType.BuyScene);
            ChatCreditsPurchaseDialog.showCreditsPurchase(activity, manId, ThemeUtil.getLadyPhotoUrl(manId), manNickname, noMoneyTip);
        }
    }

    /**
     * This and the two toast helpers below skip the update when the activity is not resumed.
     */
    private void showToast(String text) {
        if (activity.isActivityResumed()) {
            activity.updateToastDone(text);
        }
    }

    private void showFailToast(String text) {
        if (activity.isActivityResumed()) {
            activity.updateToastFailed(text);
        }
    }

    private void showProcessingToast(String text) {
        if (activity.isActivityResumed()) {
            activity.showProgressToast(text);
        }
    }

    @Override
    public void OnGetAllPaidTheme(boolean b, String s, LCPaidThemeInfo[] lcPaidThemeInfos, ThemeItem[] themeItems) {

    }

    @Override
    public void OnGetPaidTheme(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, String s1, LCPaidThemeInfo[] lcPaidThemeInfos) {

    }

    @Override
    public void OnManApplyTheme(LiveChatClientListener.LiveChatErrType code, String manId, String themeId, String tip, LCPaidThemeInfo themeInfo) {
        // Callbacks for other men are ignored; the theme id is then compared with currentThemeId
        // to pick MSG_APPLY_RESULT or MSG_APPLY_OTHER.
        if (this.manId.equals(manId)) {
            ResultInfo resultInfo = new ResultInfo(code.ordinal(),
                    tip, null, themeInfo);

            if (themeId.equals(currentThemeId)) {
                sendApplyMessage(resultInfo, MSG_APPLY_RESULT);
            } else {
                sendApplyMessage(resultInfo, MSG_APPLY_OTHER);
            }
        }
    }

    @Override
    public void OnManFeeTheme(LiveChatClientListener.LiveChatErrType code, String manId, String themeId, String tip, LCPaidThemeInfo themeInfo) {
        // Same routing as OnManApplyTheme: for example, with currentThemeId set to the renewed
        // theme its fee result becomes MSG_FEE_RESULT, and a fee result for any other theme
        // becomes MSG_FEE_OTHER.
        if (this.manId.equals(manId)) {
            ResultInfo resultInfo = new ResultInfo(code.ordinal(),
                    tip, null, themeInfo);

            if (themeId.equals(currentThemeId)) {
                sendFeeMessage(resultInfo, MSG_FEE_RESULT);
            } else {
                sendFeeMessage(resultInfo, MSG_FEE_OTHER);
            }
        }
    }

    @Override
    public void OnPlayThemeMotion(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, String s1, String s2) {

    }

    @Override
    public void OnRecvThemeMotion(String s, String s1, String s2) {

    }

    @Override
    public void OnRecvThemeRecommend(String s, String s1, String s2) {

    }

    public void onApplySuccess(String themeId) {
        showToast(activity.getString(R.string.theme_store_toast_success));
    }

    /**
     * Used by renewTheme as the precondition for charging: the man must be both online and in a
     * session.
     */
    public boolean isManAvailable() {
        LCUserItem userItem = liveChatManager.getUserWithId(manId);
        return userItem.isOnline() && userItem.isInSession();
    }

    public void unregisterListener() {
        if (liveChatManager != null) {
            liveChatManager.unregisterThemeListener(this);
        }
    }

    // Once a paid but unused theme has finished downloading, apply it on the main thread
    @Override
    public void onThemeDownloadFinish(boolean b, String themeId, String s1) {
        // The status check keeps an already applied theme from being applied again when its
        // download finishes; only a paid but unused current theme goes on to manApplyTheme.
        if (themeId.equals(currentThemeId) && liveChatManager.getThemeStatus(manId, themeId) == LCThemeManager.ThemeStatus.PAID_NO_USED) {
            Message msg = Message.obtain();
            msg.what = MSG_DOWNLOAD_FINISHED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onThemeDownloadUpdate(String s, int i) {

    }

    /**
     * The download started here leads to onThemeDownloadFinish, which applies the theme.
     */
    public void onFeeSuccess(String themeId) {
        showToast(activity.getString(R.string.theme_store_toast_success));
        liveChatManager.downloadTheme(themeId);
    }

    /**
     * Applying waits for the download; onThemeDownloadFinish applies only if the theme's status is
     * still PAID_NO_USED.
     */
    public void applyTheme(String themeId){
        currentThemeId=themeId;
        liveChatManager.downloadTheme(themeId);
    }

    public void renewTheme(String themeId) {
        // currentThemeId is set even when the man is unavailable, so a later callback for this
        // theme still takes the full result path.
        currentThemeId = themeId;
        if (isManAvailable()) {
            showProcessingToast("Processing...");
            liveChatManager.manFeeTheme(manId, themeId);
        } else {
            if (activity.isActivityResumed()) {
                dialog.removeAllButton();
                String msg = activity.getString(R.string.livechat_theme_renew_failed_noconversion, manNickname);
                dialog.setMessage(msg);
                dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_ok), null));
                dialog.show();
            }
        }
    }

    public void setPaidApplyListener(OnThemePaidApplyListenr listener) {
        this.paidApplyListener = listener;
    }

    /**
     * Receives the theme status after a successful fee (PAID_NO_USED) or apply (USED), for the
     * current theme or any other one.
     */
    public interface OnThemePaidApplyListenr {
        void onThemePaidAplly(LCThemeManager.ThemeStatus status);
    }
}
