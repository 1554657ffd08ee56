/*
 * Drives accepting or declining a scheduled invite and the mail step that follows. A caller sets
 * the schedule, mail and anchor fields first. It then calls acceptInvite with an operation type,
 * or opens showDetailPopWindow, whose choices set operationType and either reach declineInvite
 * through a confirm dialog or open the mail page at once. Request callbacks are wrapped in a
 * ResponseResult and posted to a main-looper Handler, so handleResponse runs on the UI thread and
 * branches on success or on the mapped error type. operationType is the state shared between
 * request and response, so it has to be set before a request starts.
 */
package com.quatelin.livemodule.liveshow.schedule;

import app.util.ScheduleDurationDisplay;
import app.im.result.ResponseResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnDeclinedScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.liveshow.schedule.dialog.DeclineDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOOAcceptOrDeclineSendMailDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailDeclinePopWindow;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

/**
 *	邀请接收/拒绝实现
 * 	实现接收/拒绝接口
 * */

public class ScheduleOOOInviteAcceptOrDeclineHelper {

    /**
     * The chosen action, which decides what handleSuccess does. NONE and SEND_MAIL_ONLY have no
     * case there, so a success with either of them only reloads the detail.
     */
    public enum InviteAcceptOrDeclineType{
        NONE,
        ACCEPT_AND_SEND_MAIL,
        ACCEPT_ONLY,
        DECLINE_AND_SEND_MAIL,
        DECLINE_ONLY,
        SEND_MAIL_ONLY,
    }

    public interface OnAcceptOrDeclineListener{
        /**
         * Called after a successful accept or decline, and after the four failures meaning the
         * invite already changed state, so the host can refresh what it shows.
         */
        void onLoadDetailData();
    }

    private BaseFragmentActivity activity;
    /**
     * Written by acceptInvite or by the pop window choices, and read by handleSuccess when the
     * response arrives. declineInvite does not change it, so a decline is followed up according to
     * the last value set.
     */
    private InviteAcceptOrDeclineType operationType;

    private String scheduleId;
    private String anchorName;
    private String anchorId;
    private String anchorAvatar;
    /**
     * Used both to build the send-mail page URL and for the credits purchase dialog.
     */
    private String mailId;

    private OnAcceptOrDeclineListener listener;

    /**
     * One second between the success toast and opening the mail page in the *_AND_SEND_MAIL cases.
     */
    private static final int DELAY_MILLIS = 1*1000;
    /**
     * Both codes are routed to handleResponse; they differ only in the what field of the message.
     */
    private static final int MSG_ACCEPT = 13;
    private static final int MSG_DECLINE = 14;

    private Handler handler;

    public ScheduleOOOInviteAcceptOrDeclineHelper(BaseFragmentActivity act, OnAcceptOrDeclineListener listener){
        this.activity = act;
        this.listener = listener;
        operationType = InviteAcceptOrDeclineType.NONE;

        // Bound to the main looper, so responses from the request layer are handled on the UI
        // thread, where the toasts and dialogs below are shown.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseResult response = (ResponseResult)msg.obj;
                switch (msg.what){
                    case MSG_ACCEPT:
                    case MSG_DECLINE:
                        handleResponse(response);
                        break;
                }
            }
        };
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Posted through the same handler, so cancelPendingMessages also drops a mail opening that has
     * not happened yet.
     */
    private void sendMailAfterDelay(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSendMail();
            }
        }, DELAY_MILLIS);
    }

    /**
     *  接收/拒绝邀请相关http接口返回处理
     * */

    public void handleResponse(ResponseResult response){
        if(UIUtils.isActExist(activity)){
            // Clears the progress toast that showLoading put up when the request started.
            activity.cancelToastImmediately();
        }
        if(response.success){
            handleSuccess();
        }else{
            handleFailure(response);
        }
    }

    /**
     * 邀请接收/拒绝接口调用成功
     * */
    private void handleSuccess() {
        if(null != listener){
            listener.onLoadDetailData();
        }
        // The *_ONLY types show a dialog that offers mail as a next step. The *_AND_SEND_MAIL
        // types show a toast and open the mail page one second later, so ACCEPT_AND_SEND_MAIL
        // shows the accept tip and then routes to the send-mail URL.
        switch (operationType){
            case ACCEPT_AND_SEND_MAIL:
                showToastRes(R.string.schedule_ooo_accept_success_tip);
                sendMailAfterDelay();
                break;
            case DECLINE_ONLY:
                showSendMailDialog(ScheduleOOOAcceptOrDeclineSendMailDialog.UIStatusType.DECLINE);
                break;
            case ACCEPT_ONLY:
                showSendMailDialog(ScheduleOOOAcceptOrDeclineSendMailDialog.UIStatusType.ACCEPT);
                break;
            case DECLINE_AND_SEND_MAIL:
                showToastRes(R.string.schedule_ooo_decline_success_tip);
                sendMailAfterDelay();
                break;
        }

    }

    /**
     * 邀请接收/拒绝接口调用失败
     * */
    private void handleFailure(ResponseResult response) {
        // Maps the server's integer error code to an enum so that known schedule errors get their
        // own handling.
        HttpLccErrType type = IntToEnumUtils.intToHttpErrorType(response.errorCode);
        switch (type){
            // The user lacks credits, so the purchase dialog opens with the mail and anchor
            // details, but only while the activity still exists.
            case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:
                if(UIUtils.isActExist(activity)){
                    ScheduleDurationDisplay.showCreditsPurchaseDialog(activity, mailId, anchorAvatar, anchorName, false);
                }
                break;
            // The invite's state has already moved on, so the server message is shown and the
            // detail is reloaded to show the current status.
            case HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED:
            case HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED:
            case HTTP_LCC_ERR_SCHEDULE_ACCEPTED_LESS_OR_EXPIRED:
            case HTTP_LCC_ERR_SCHEDULE_CANCEL_LESS_OR_EXPIRED:
                showToast(response.errorMessage);
                if(null != listener){
                    listener.onLoadDetailData();
                }
                break;
            case HTTP_LCC_ERR_SCHEDULE_NO_READ_BEFORE:
                // Built on demand with the anchor fields, and shows the server message as a mail
                // tip.
                ScheduleMailDialogHelper helper = new ScheduleMailDialogHelper(activity, anchorId, anchorName);
                helper.showMailTipDialog(response.errorMessage);
                break;
            default:
                showToast(response.errorMessage);
                break;
        }
    }

    /**
     * 显示接收/拒绝成功后的发信dialog
     * */
    private void showSendMailDialog(ScheduleOOOAcceptOrDeclineSendMailDialog.UIStatusType statusType){
        // The anonymous subclass connects the dialog's send-mail action to openSendMail.
        ScheduleOOOAcceptOrDeclineSendMailDialog dialog = new ScheduleOOOAcceptOrDeclineSendMailDialog(activity){
            @Override
            public void onSendMail() {
                openSendMail();
            }
        };
        dialog.updateStatus(statusType);
        // The dialog is built either way but shown only if the activity still exists.
        if(UIUtils.isActExist(activity)){
            dialog.show();
        }
    }

    private void showDeclineConfirmDialog() {
        // Yes sends the decline request, and No closes without doing anything.
        DeclineDialog dialog = new DeclineDialog(activity) {
            @Override
            public void onYesClicked() {
                declineInvite();
            }

            @Override
            public void onNoClicked() {

            }
        };
        if(UIUtils.isActExist(activity)){
            dialog.show();
        }
    }

    /**
     * 打开发信页面
     * */
    public void openSendMail(){
        // Opens the mail page through URL routing, with the mail id carried in the URL.
        String url = LiveUrlBuilder.createSendMailActivityUrl(mailId);
        UrlHandler urlHandler = new UrlHandler(activity);
        urlHandler.handleUrl(url);
    }


    /**
     * Stores the type before the request so handleSuccess can read it when the response arrives.
     */
    public void acceptInvite(final int  bookingId, final InviteAcceptOrDeclineType type){
        operationType = type;
        showLoading();
        LiveRequestOperator.getInstance().AcceptScheduleInvite(scheduleId, bookingId, new OnAcceptScheduleInviteCallback() {
            @Override
            public void onAcceptScheduleInvite(boolean success, int errCode, String errMsg, int bookingId, int state) {
                // The booking id returned by the server becomes the response data, and state is
                // not used.
                ResponseResult response = new ResponseResult(success, errCode, errMsg, bookingId);
                Message msg = Message.obtain();
                msg.what = MSG_ACCEPT;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    public void declineInvite(){
        showLoading();
        LiveRequestOperator.getInstance().DeclinedScheduleInvite(scheduleId, new OnDeclinedScheduleInviteCallback() {
            @Override
            public void onDeclinedScheduleInvite(boolean success, int errCode, String errMsg, int state) {
                // For a decline, the returned state becomes the response data.
                ResponseResult response = new ResponseResult(success, errCode, errMsg, state);
                Message msg = Message.obtain();
                msg.what = MSG_DECLINE;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Shows the progress toast that handleResponse clears when any response arrives.
     */
    private void showLoading() {
        if(UIUtils.isActExist(activity)){
            activity.showProgressToast(activity.getString(R.string.tip_loading));
        }
    }

    private void showToastRes(int resId){
        if(UIUtils.isActExist(activity)){
            activity.showToast(resId);
        }
    }

    private void showToast(String tip) {
        if(UIUtils.isActExist(activity)){
            activity.showToast(tip);
        }
    }

    public void showDetailPopWindow(View anchorView, ScheduleOOODetailDeclinePopWindow.UIType type) {
        ScheduleOOODetailDeclinePopWindow popwindow = new ScheduleOOODetailDeclinePopWindow(activity, type, new ScheduleOOODetailDeclinePopWindow.OnBtnOperaListener() {
            @Override
            public void onDecline() {
                // Both decline choices go through the confirm dialog before any request is sent.
                operationType = InviteAcceptOrDeclineType.DECLINE_ONLY;
                showDeclineConfirmDialog();
            }

            @Override
            public void onDeclineSendMail() {
                operationType = InviteAcceptOrDeclineType.DECLINE_AND_SEND_MAIL;
                showDeclineConfirmDialog();
            }

            @Override
            public void onSendMail() {
                // Sending mail alone needs no request and opens the page at once.
                operationType = InviteAcceptOrDeclineType.SEND_MAIL_ONLY;
                openSendMail();
            }
        });
        if(UIUtils.isActExist(activity)){
            popwindow.showAboveAnchor(anchorView);
        }
    }

    /**
     * A null token removes every pending response message and the delayed mail runnable. Call it
     * when the host goes away so none of them run afterwards.
     */
    public void cancelPendingMessages() {
        if(null != handler){
            handler.removeCallbacksAndMessages(null);
        }
    }

}
