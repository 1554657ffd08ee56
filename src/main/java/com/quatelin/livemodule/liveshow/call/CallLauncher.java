/*
 * Looks up a user by id behind a loading dialog and then, on the main thread, opens the call
 * screen that the user's anchor privileges allow. The callback-based request is wrapped in an
 * Observable so that its single result arrives on the main thread, where the dialog is closed.
 * routeToCall then chooses between an error dialog, an instant call and a scheduled call. One
 * shared instance is created lazily.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.call.errorDialog.ErrorDialogBuilder;
import com.quatelin.livemodule.liveshow.call.errorDialog.ErrorDialogHelper;

import app.dialog.DialogHelper;
import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 *
 * 进入Call页面入口
 *
 */
public class CallLauncher {

    private static CallLauncher instance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build
     * their own instance.
     */
    public static synchronized CallLauncher getInstance(){
        if(instance == null){
            instance = new CallLauncher();
        }
        return instance;
    }

    /**
     * Shows a loading dialog that blocks the screen, requests the user info for anchorId, then
     * either routes to a call screen or shows the server's error message as a toast.
     */
    public void callAnchor(final Context context, final String anchorId){
        final com.dou361.dialogui.bean.BuildBean loading = DialogHelper.createLoading(context, "", true, false, false, false);
        loading.show();

        // Each GetUserInfo callback produces exactly one onNext followed by onComplete, so the
        // consumer runs once per request.
        Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem userItem) {
                        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, userItem);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // The dialog is closed before the result is checked, so it goes away on both the
                // success path and the error path.
                DialogHelper.dismissBoth(loading);
                if(responseResult.success){
                    UserInfoItem userItem = (UserInfoItem)responseResult.data;
                    // A successful response whose data is null only closes the dialog and does not
                    // navigate anywhere.
                    if(userItem!=null){
                        routeToCall(context, userItem);
                    }
                }else{
                    ToastUtil.showToast(context, responseResult.errorMessage);
                }
            }
        });
    }

    /**
     * A user counts as callable when anchorInfo and anchorPriv are both non-null and at least one
     * of the instant or schedule privileges is set; otherwise an error dialog is shown.
     */
    private void routeToCall(Context context, UserInfoItem item){
        boolean hasSchedulePriv = item.anchorInfo != null && item.anchorInfo.anchorPriv != null
                && (item.anchorInfo.anchorPriv.callInstantPriv || item.anchorInfo.anchorPriv.callSchedulePriv);
        if(!hasSchedulePriv){
            //无priv
            ErrorDialogBuilder builder = new ErrorDialogBuilder(context)
                    .setUserId(item.userId)
                    .setNickname(item.nickName)
                    .setPhotoUrl(item.photoUrl)
                    .setErrorType(HttpLccErrType.HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT.ordinal())
                    .setErrorMessage(context.getString(R.string.instant_call_no_auth, item.nickName));
            ErrorDialogHelper.showErrorDialog(builder, null);
        }else{
            // anchorInfo and anchorPriv are known to be non-null here because hasSchedulePriv
            // checked them. An instant call needs both the privilege and callInstantAvailable. For
            // example, with instant privilege but not available, the scheduled screen opens, even
            // when callSchedulePriv is false.
            if(item.anchorInfo.anchorPriv.callInstantPriv && item.anchorInfo.callInstantAvailable){
                //即时优先
                InstantCallActivity.startInstant(context, item.userId, item.nickName, item.photoUrl);
            }else{
                //预约通话
                ScheduledCallMakeActivity.start(context, item.userId, item.nickName, item.photoUrl);
            }
        }
    }

}
