/*
 * Sends a schedule invite or an invite mail through LiveRequestOperator and turns each reply into
 * user feedback on the main thread. Both send methods store duration, note and time zone on the
 * instance, then post the reply as a MSG_INVITE_RESULT message to a main-looper Handler. The
 * handler calls the onSendResult hook first. On success it routes an invite item to
 * listener.onSend or a reference id to listener.onSendMail. On failure it maps the error code to a
 * credit-purchase dialog, an error toast plus a reload request, or a plain toast. cancelAll drops
 * queued replies.
 */
package com.quatelin.livemodule.liveshow.schedule;

import app.im.result.ResponseResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.OnSendScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import app.util.ScheduleDurationDisplay;

public class ScheduleSendHttpInviteHelper {
    /**
     * Both senders use this one message code; the handler tells an invite reply from a mail reply
     * by the type of its data.
     */
    private static final int MSG_INVITE_RESULT = 0x0c;

    private Context context;

    /**
     * Bound to the main looper, so listener and UI calls run on the main thread whatever thread
     * the request callback uses.
     */
    private Handler handler;
    private String subject;
    private String content;

    private String userId;
    private LSScheduleInviteType inviteType;
    private String anchorId;

    /**
     * duration, note and timeZone are written by each send call and read when a reply is handled.
     * A second send before the first reply arrives therefore makes the first reply report the
     * second call's values.
     */
    private int duration;
    private String note;
    private LSTimeZoneItem timeZone;

    private OnSendInviteSuccessListener listener;

    /**
     * All three callbacks run on the main thread. onReload fires only for the
     * not-enough-or-over-time error.
     */
    public interface OnSendInviteSuccessListener{
        void onReload();
        void onSend(LSSendScheduleInviteItem invite,int sendIndex,String anchorId,String userId,LSScheduleInviteType type,int duration,int startTime,
                    String note, LSTimeZoneItem timeZone);
        void onSendMail(String refId);
    }

    /**
     * subject and content are used only for the credit-purchase dialog, while anchorId, userId and
     * inviteType go into the invite request and the onSend report.
     */
    public ScheduleSendHttpInviteHelper(Context context, String anchorId, String userId,String subject,String content, LSScheduleInviteType inviteType){
        this.context = context;

        this.anchorId = anchorId;
        this.userId = userId;

        this.subject = subject;
        this.content = content;

        this.inviteType = inviteType;

        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message carries a ResponseResult, so this cast holds for replies from both
                // senders.
                ResponseResult result = (ResponseResult)msg.obj;
                // The hook runs before any dispatch, for success and failure alike.
                onSendResult(result.success, result.errorCode, result.errorMessage);
                switch (msg.what){
                    case MSG_INVITE_RESULT:{
                        if(result.success){
                            if(listener != null){
                                // The start time reported to onSend comes from the returned item,
                                // not from the string given to sendInvite. A null data matches
                                // neither type check, so the listener then gets no call.
                                if(result.data instanceof LSSendScheduleInviteItem){
                                    // arg1 holds the sendIndex from the invite callback; mail
                                    // replies never set it, and Message.obtain returns it cleared
                                    // to 0.
                                    int sendIndex = msg.arg1;
                                    LSSendScheduleInviteItem invite = (LSSendScheduleInviteItem)result.data;
                                    listener.onSend(invite,
                                                    sendIndex,
                                                    ScheduleSendHttpInviteHelper.this.anchorId,
                                                    ScheduleSendHttpInviteHelper.this.userId,
                                                    ScheduleSendHttpInviteHelper.this.inviteType,
                                                    duration,
                                                    invite.startTime,
                                                    note,
                                                    timeZone);
                                }

                                // A mail reply carries the refId as a String.
                                if(result.data instanceof String){
                                    String refId = (String)result.data;
                                    listener.onSendMail(refId);
                                }
                            }
                        }else{
                            // The three no-credit codes share one outcome: a dialog offering
                            // credits that is given the user id plus the current content and
                            // subject.
                            HttpLccErrType type = IntToEnumUtils.intToHttpErrorType(result.errorCode);
                            switch (type) {
                                case HTTP_LCC_ERR_NO_CREDIT:
                                case HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP:
                                case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT: {
                                    ScheduleDurationDisplay.showCreditsPurchaseDialog(ScheduleSendHttpInviteHelper.this.context,
                                            ScheduleSendHttpInviteHelper.this.userId,
                                            ScheduleSendHttpInviteHelper.this.content,
                                            ScheduleSendHttpInviteHelper.this.subject,true);
                                } break;
                                // Shows the server message and asks the listener to reload.
                                case HTTP_LCC_ERR_SCHEDULE_NOTENOUGH_OR_OVER_TIEM:{
                                    showError(result.errorMessage);
                                    if(listener != null){
                                        listener.onReload();
                                    }
                                }break;
                                // Falls through to the default branch, so this error only shows a
                                // toast.
                                case HTTP_LCC_ERR_SCHEDULE_ANCHOR_NO_PRIV:
                                default: {
                                    showError(result.errorMessage);
                                }break;
                            }
                        }
                    }break;
                }
            }
        };
    }

    /**
     * Only messages already queued are removed; a reply that arrives after this call is still
     * posted and handled.
     */
    public void cancelAll(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Read only when the credit-purchase dialog is shown.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * May be null; the handler checks before every call.
     */
    public void setListener(OnSendInviteSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * onSend reads this field when the reply is handled, so a change made before a reply arrives
     * also changes what that reply reports.
     */
    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Toasts only while UIUtils.isActExist accepts the context; a BaseFragmentActivity shows it
     * through its own showToast.
     */
    private void showError(String errMsg){
        if(UIUtils.isActExist(context)){
            if(context instanceof BaseFragmentActivity){
                ((BaseFragmentActivity)context).showToast(errMsg);
            }else{
                ToastUtil.showToast(context, errMsg);
            }
        }
    }

    /**
     * Empty hook called on the main thread for every reply before it is dispatched.
     */
    public void onSendResult(boolean success, int errCode, String errMsg){

    }

    /**
     * 发送邀约
     */
    public void sendInvite(String startTime, String inviteNote, int duration, LSTimeZoneItem timeZone){
        // Stored before the request so the reply handler can pass these values to onSend.
        this.duration = duration;
        this.note = inviteNote;
        this.timeZone = timeZone;
        LiveRequestOperator.getInstance().SendScheduleInvite(inviteType, anchorId, userId, startTime, inviteNote, duration,
                new OnSendScheduleInviteCallback() {
                    @Override
                    public void onSendScheduleInvite(boolean success, int errCode, String errMsg, LSSendScheduleInviteItem invite, int sendIndex) {
                        // The callback only wraps the reply and posts it, so all listener and UI
                        // work happens in the handler.
                        ResponseResult result = new ResponseResult(success, errCode, errMsg, invite);
                        Message msg = Message.obtain();
                        msg.what = MSG_INVITE_RESULT;
                        msg.arg1 = sendIndex;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * On success the reply's refId goes to listener.onSendMail. field selects the letter consume
     * type, and the other fixed empty strings and flags are passed as they stand.
     */
    public void sendMail(RequestJniLoiLetter.LetterCommsumeType field, String startTime, String message, String inviteNote, int duration, LSTimeZoneItem timeZone){
        this.duration = duration;
        this.note = inviteNote;
        this.timeZone = timeZone;
        LiveRequestOperator.getInstance().SendEmf(userId, "", "", startTime, new String[]{}, field, "", true, message,
                inviteNote, duration, false,
                new OnSendEmfCallback() {
                    @Override
                    public void onSendEmf(boolean success, int errCode, String errMsg, String refId) {
                        // Wraps the refId the same way sendInvite wraps its invite item, so the
                        // same handler case serves both.
                        ResponseResult result = new ResponseResult(success, errCode, errMsg, refId);
                        Message msg = Message.obtain();
                        msg.what = MSG_INVITE_RESULT;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                });
    }

}
