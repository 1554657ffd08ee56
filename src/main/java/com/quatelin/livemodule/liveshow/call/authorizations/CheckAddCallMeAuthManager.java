/*
 * Asks the server whether the user may add a call-me authorization for an anchor, and turns the
 * answer into a success callback or an error dialog. checkAddCallMeAuth wraps the request in an
 * Observable, carries tip and detail in a CallMeAuthInfo inside ResponseResult, and handles the
 * result on the main thread. Three error types each open their own dialog and then call
 * onErrorDialogShown. Any other error goes to onErrorNoDialog with the server message. The
 * subscription is kept in disposable so destroy can stop a late result from reaching the UI.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnCheckAddCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.liveshow.call.errorDialog.AnchorNoAuthDialog;
import com.quatelin.livemodule.liveshow.call.errorDialog.CallAuthAlreadyDialog;
import com.quatelin.livemodule.liveshow.call.errorDialog.NoCreditsDialog;

import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CheckAddCallMeAuthManager {

    private Context context;        // 上下文
    /**
     * Holds only the latest subscription: a second check replaces it, and destroy disposes just
     * that one.
     */
    private Disposable disposable;


    /**
     * Carries the callback's tip and detail through ResponseResult.data; only tip is read, for
     * CallAuthAlreadyDialog.
     */
    class CallMeAuthInfo {
        String tip;
        String detail;

        public CallMeAuthInfo(String tip, String detail){
            this.tip = tip;
            this.detail = detail;
        }
    }

    /**
     * onSuccess means no dialog was shown, onErrorDialogShown means one was, and onErrorNoDialog
     * leaves showing the error to the caller.
     */
    public interface onResultListener{
        void onSuccess(String anchorId);
        void onErrorDialogShown(HttpLccErrType errType);
        void onErrorNoDialog(HttpLccErrType errType, String errMsg);
    }


    /**
     * 构造方法
     *
     * @param context
     */
    public CheckAddCallMeAuthManager(Context context) {
        this.context = context;
    }

    /**
     * check add call me auth
     * 有错误时直接显示对应错误的dialog，检测成功才通知外部
     * @param anchorId
     * @param listener
     */
    public void checkAddCallMeAuth(final String anchorId, final onResultListener listener){

        // Nothing is requested until the subscribe call below.
        final Observable<ResponseResult> observable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().CheckAddCallMeAuthorization(anchorId,
                        new OnCheckAddCallMeAuthorizationCallback() {
                            @Override
                            public void onCheckAddCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String tip, String detail) {
                                CallMeAuthInfo info = new CallMeAuthInfo(tip, detail);
                                // info is attached on failure too, because the already-authorized
                                // branch needs tip.
                                ResponseResult params = new ResponseResult(isSuccess, errCode, errMsg, info);
                                emitter.onNext(params);
                                emitter.onComplete();
                            }
                        });
            }
        });

        disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult params) throws Exception {
                if(params.success) {
                    if (listener != null) {
                        listener.onSuccess(anchorId);
                    }
                } else {
                    // Maps the numeric code to HttpLccErrType so the branches can compare enum
                    // constants.
                    HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(params.errorCode);
                    if(errType == HttpLccErrType.HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION){
                        // This method's own callback always sets data to a CallMeAuthInfo, so the
                        // cast matches. If data were null, neither a dialog nor the listener would
                        // fire.
                        if(params.data != null) {
                            CallMeAuthInfo info = (CallMeAuthInfo)params.data;
                            new CallAuthAlreadyDialog(context, params.errorMessage, anchorId, info.tip).show();
                            // 通知外部弹窗显示
                            if(listener != null) {
                                listener.onErrorDialogShown(errType);
                            }
                        }
                    }else if(errType == HttpLccErrType.HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV) {
                        new AnchorNoAuthDialog(context, params.errorMessage, anchorId).show();
                        // 通知外部弹窗显示
                        if(listener != null) {
                            listener.onErrorDialogShown(errType);
                        }
                    }else if(errType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT){
                        // NoCreditsDialog needs only the context, unlike the other two dialogs,
                        // which also take the message and anchor id.
                        new NoCreditsDialog(context).show();
                        // 通知外部弹窗显示
                        if(listener != null) {
                            listener.onErrorDialogShown(errType);
                        }
                    }else {
                        // Errors with no dedicated dialog pass the server message on so the caller
                        // can show it.
                        if(listener != null) {
                            listener.onErrorNoDialog(errType, params.errorMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stops delivery of a pending result; call when the owning screen is destroyed.
     */
    public void destroy(){
        if (disposable != null) {
            // After dispose the consumer is not called, so no dialog opens for a closed screen.
            // Setting the field to null makes a second destroy a no-op.
            disposable.dispose();
            disposable = null;
        }
    }
}
