/*
 * Starts a call for a DialBean in one of two ways. The first sends an instant-call request and
 * then either launches the dialer or opens scheduling, the credit purchase dialog or a toast. The
 * second fetches the account count and launches the dialer only when the balance is at least 2.0.
 * Both validate the bean, store it in a shared field, show a progress toast and wrap the callback
 * request in an RxJava Observable. The single response is handled on the Android main thread,
 * where the toast is dismissed first. A second call made before the first one answers replaces the
 * stored bean and the toast.
 */
package com.quatelin.dating.callServices;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.DialLauncher;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnNewInstantCallCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.FlatToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 通话电话入口管理
 */
public class CallEntranceManager {
    private static final String TAG = "info";
    /**
     * The credits check callback reads this field rather than its argument, so its result uses
     * the most recently passed bean.
     */
    private DialBean dialBean;
    /**
     * Used for the toast, strings and launching; the credit-purchase branches cast it to
     * BaseFragmentActivity, so it must be one whenever those branches can run.
     */
    private Context context;
    /**
     * Progress toast of the pending request, or null when none is tracked.
     */
    private FlatToast toast;

    public CallEntranceManager(Context context) {
        this.context = context;
    }

    /**
     * 检查电话数据
     */
    private boolean checkDialBean(DialBean bean){
        // A null bean makes both public entry points return before any loading toast or request.
        if (bean != null){
            Log.i(TAG,"CallEntranceManager ----> enter data: "+bean.toString());
            return true;
        }else {
            Log.i(TAG,"CallEntranceManager ----> enter data is null");
            return false;
        }
    }

    /**
     * 显示\取消进度框
     */
    private void dismissLoading(){
        // Dropping the reference after cancelling makes a repeated dismiss a no-op.
        if (toast != null){
            if (toast.isShowing()){
                toast.cancelImmediately();
            }
            toast = null;
        }
    }
    private void showLoading(){
        if (toast != null){
            if (toast.isShowing()){
                toast.cancel();
            }
            toast = null;
        }
        // A new toast is always created, but it is shown only while the activity exists; an
        // unshown toast is later just released by dismissLoading.
        toast = new FlatToast(context);
        toast.setProgressing(context.getString(R.string.common_loading_tips_long));
        if (UIUtils.isActExist(context)){
            toast.show();
        }
    }

    /**
     * 触发立即电话
     */
    public void startInstantCall(DialBean dialBean){
        // 1、数据验证
        if (!checkDialBean(dialBean))
            return;
        // The subscribe block reads this field, not the parameter, when it builds the request.
        this.dialBean = dialBean;
        showLoading();

        // There is no subscribeOn, so the request starts on the calling thread; observeOn moves
        // the handling of the one emitted response to the main thread.
        Observable
                .create(new ObservableOnSubscribe<RequestBaseResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                        RequestOperator.getInstance().NewInstantCall(CallEntranceManager.this.dialBean.ladyId, true, new OnNewInstantCallCallback() {
                            @Override
                            public void onNewInstantCall(boolean success, String errno, String errmsg, CallInstantItem callInstantItem) {
                                // The callback result is packed into one response, emitted once
                                // and then completed.
                                RequestBaseResponse baseResponse = new RequestBaseResponse(success, errno, errmsg, callInstantItem);
                                emitter.onNext(baseResponse);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestBaseResponse>() {
                    @Override
                    public void accept(RequestBaseResponse response) throws Exception {
                        dismissLoading();
                        // Inside this anonymous class the name dialBean resolves to the method
                        // parameter, which shadows the field, so this route uses the bean it was
                        // started with, unlike the credits route.
                        DialBean currentBean = dialBean;
                        CallInstantItem callInstantItem = (CallInstantItem) response.body;
                        // Success needs both the flag and a non-null item; the instant-call data
                        // is copied into the bean before it is handed to the launcher.
                        if (response.isSuccess && callInstantItem != null){
                            currentBean.copyCallInstantData(callInstantItem);
                            new DialLauncher().launch(context, currentBean);
                        }else {
                            // The first two error codes open the scheduling editor for the same
                            // lady, the third opens the purchase dialog with the server message,
                            // and any other failure only shows that message.
                            if ("MBCE75001".equals(response.errno) || "MBCE75003".equals(response.errno)){
                                ScheduledCallEditActivity.start(context,currentBean.ladyId,currentBean.ladyName,currentBean.ladyPhotoUrl);
                            }else if ("MBCE75004".equals(response.errno)){
                                ChatCreditsPurchaseDialog.showCreditsPurchase((BaseFragmentActivity)context,currentBean.ladyId,
                                        currentBean.ladyPhotoUrl,currentBean.ladyName,response.errmsg);
                            }else{
                                ToastUtil.showToast(context,response.errmsg);
                            }
                        }
                    }
                });
    }

    /**
     * 检测信用点，并拨打电话
     * @param dialBean
     */
    public void checkCreditsAndDial(DialBean dialBean){
        // 1、数据验证
        if (!checkDialBean(dialBean))
            return;
        this.dialBean = dialBean;
        showLoading();

        Observable
                .create(new ObservableOnSubscribe<RequestBaseResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                        // Only the first and fifth flags are set in this count request.
                        RequestOperator.getInstance().GetCount(true, false, false, false, true,
                                false, false, false, false, false,
                                false, false, false, false,
                                false, false, new OnOtherGetCountCallback() {
                                    @Override
                                    public void OnOtherGetCount(boolean success, String errno, String errmsg,
                                                                OtherGetCountItem oOtherGetCountItem) {
                                        RequestBaseResponse baseResponse = new RequestBaseResponse(success, errno, errmsg,oOtherGetCountItem);
                                        emitter.onNext(baseResponse);
                                        emitter.onComplete();
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestBaseResponse>() {
                    @Override
                    public void accept(RequestBaseResponse response) throws Exception {
                        dismissLoading();
                        // Reads the field, so if another call replaced the bean meanwhile, the
                        // newer bean is dialled.
                        DialBean currentBean = CallEntranceManager.this.dialBean;
                        OtherGetCountItem otherGetCountItem = (OtherGetCountItem) response.body;
                        if (response.isSuccess && otherGetCountItem != null){
                            // The balance must reach 2.0 to dial; for example, money 1.5 opens the
                            // purchase dialog with the local no-credits tip, while 2.0 launches
                            // the call.
                            if (otherGetCountItem.money >= 2.0){
                                new DialLauncher().launch(context, currentBean);
                            }else {
                                ChatCreditsPurchaseDialog.showCreditsPurchase((BaseFragmentActivity)context,currentBean.ladyId,
                                        currentBean.ladyPhotoUrl,currentBean.ladyName,
                                        context.getString(R.string.schedule_details_make_call_no_credits_tip));
                            }
                        }else {
                            // A failed count request only shows the server message; it neither
                            // dials nor offers a purchase.
                            ToastUtil.showToast(context,response.errmsg);
                        }
                    }
                });
    }
}
