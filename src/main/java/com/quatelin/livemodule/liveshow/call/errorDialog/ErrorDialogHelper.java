/*
 * Turns an ErrorDialogBuilder into the dialog matching its error type, attaches the caller's
 * dismiss listener and shows the dialog. When no dialog matches, it falls back to a toast of the
 * error message. The two constants are the what values the dialogs put in the messages they send
 * to the builder's Handler.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.DialogInterface;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;

public class ErrorDialogHelper {

    /**
     * Used for every exit other than a redial, including close and the other actions.
     */
    public static final int DEFAULT_DISMISS_CODE = 2001;
    /**
     * Used instead when the user chose to call again, after CallDialTask's redial has been
     * started.
     */
    public static final int REDIAL_CODE = 2002;

    /**
     * Returns true when a dialog was shown and false when only a toast was. For example, a type
     * that converts to HTTP_LCC_ERR_MAKECALL_HAS_CALLING opens CallIsTalkingDialog and returns
     * true. An unmatched type shows errorMessage as a toast and returns false.
     */
    public static boolean showErrorDialog(ErrorDialogBuilder builder, DialogInterface.OnDismissListener onDismissListener){
        BaseDialog errorDialog = null;
        switch (IntToEnumUtils.intToHttpErrorType(builder.errorType)) {
            // 男士电话未能连接
            case HTTP_LCC_ERR_MAKECALL_MAN_PHONE_NOT_REACHED:
                errorDialog = new ManNoReachDialog(builder.context, builder.handler, builder.title, builder.nickname, builder.photoUrl, builder.errorMessage, builder.errorCode);
                break;
            // 主播电话未能连接
            case HTTP_LCC_ERR_MAKECALL_ANCHOR_PHONE_NOT_REACHED:
                errorDialog = new AnchorNoReachDialog(builder.context, builder.handler, builder.title, builder.userId, builder.nickname, builder.photoUrl, builder.errorMessage, builder.errorCode);
                break;
            // 主播无权接受
            case HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT:
            // 男士端无权发起
            case HTTP_LCC_ERR_MAKECALL_MAN_NOPRIV_MOMENT:
                // Both no-permission types share one dialog.
                errorDialog = new NoAuthDialog(builder.context, builder.handler, builder.title, builder.nickname, builder.photoUrl, builder.errorMessage);
                break;
            // 钱不够
            case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:
                errorDialog = new ScheduleNoCreditDialog(builder.context, builder.handler, builder.title, builder.nickname, builder.photoUrl, builder.errorMessage);
                break;
            // 时间段限制
            case HTTP_LCC_ERR_MAKECALL_OUT_PERIODTIME:
                errorDialog = new OutPeriodTimeDialog(builder.context, builder.handler, builder.title, builder.nickname, builder.photoUrl, builder.errorMessage, builder.scheduleDate, builder.scheduleTime);
                break;
            // 主播正在通话
            case HTTP_LCC_ERR_MAKECALL_HAS_CALLING:
                errorDialog = new CallIsTalkingDialog(builder.context, builder.handler, builder.title, builder.nickname, builder.photoUrl, builder.errorMessage);
                break;
            default:
                ToastUtil.showToast(builder.context, builder.errorMessage);
                break;
        }
        if(errorDialog != null){
            // Set before show, so the listener is in place for any dismissal.
            errorDialog.setOnDismissListener(onDismissListener);
            errorDialog.show();
            return true;
        }
        return false;
    }
}
