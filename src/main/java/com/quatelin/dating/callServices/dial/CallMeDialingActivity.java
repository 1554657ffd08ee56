/*
 * Waiting screen shown after a call-me request: it shows the man's number and a tip naming the
 * lady, then polls the call status for dialBean.callOrderNo. Polling starts from initData, with a
 * first check five seconds in and another every five seconds, each making one CheckCallMeStatus
 * request. An ended call opens the end screen and closes this one. A failed check shows the error
 * and stops polling, and a call still in progress keeps it going.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.request.OnCheckCallMeStatusCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeStatusItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class CallMeDialingActivity extends BaseCallActivity {
    private static final int POLL_PERIOD_SECONDS = 5;
    private static final int POLL_DELAY_SECONDS = 5;

    private CompositeDisposable pollDisposables;
    private Disposable pollDisposable;

    /**
     * context is cast to Activity for the transition, so it must be an Activity.
     */
    public static void start(Context context, DialBean dialBean){
        Intent intent = createIntent(context, CallMeDialingActivity.class, dialBean);
        if(null != intent){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in,R.anim.anim_activity_fade_out);
        }
    }

    private TextView phoneView;
    private TextView tipsView;
    private ButtonRaisedQN seeButton;

    private void startPollingCallStatus(){
        // Returns early while a poll is active, so a repeated call cannot start a second timer.
        if(pollDisposable != null && !pollDisposable.isDisposed()){
            return;
        }

        // The first tick comes after POLL_DELAY_SECONDS and then every POLL_PERIOD_SECONDS; with
        // both at 5, checks go out at 5 s, 10 s, 15 s and so on. doOnSubscribe stores the
        // subscription in pollDisposable before any tick, so the result handler can stop the
        // timer.
        Observable.interval(POLL_DELAY_SECONDS, POLL_PERIOD_SECONDS, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                pollDisposable = disposable;
                pollDisposables.add(pollDisposable);
            }
        }).flatMap(new Function<Long, ObservableSource<HttpRespObject>>() {
            @Override
            public ObservableSource<HttpRespObject> apply(Long aLong) throws Exception {
                // Wraps the callback API as a one-value Observable: success carries the
                // CallMeStatusItem, and failure carries a null payload with errno and errmsg.
                // Completing after onNext ends that tick's inner stream.
                return Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                        RequestOperator.getInstance().CheckCallMeStatus(dialBean.callOrderNo, new OnCheckCallMeStatusCallback() {
                            @Override
                            public void onCheckCallMeStatus(
                                    boolean isSuccess,
                                    String errno,
                                    String errmsg,
                                    CallMeStatusItem item) {
                                HttpRespObject result;
                                if(isSuccess){
                                    result = new HttpRespObject(true, errno, errmsg, item);
                                }else{
                                    result = new HttpRespObject(false, errno, errmsg, null);
                                }

                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject result) throws Exception {
                Log.i("CallMeDialing", "取通话状态返回：" + result.errno);
                // A successful check with isEnd false does nothing, so polling continues on the
                // next tick.
                if(result.isSuccess){
                    CallMeStatusItem item = (CallMeStatusItem) result.data;
                    if(item.isEnd){
                        // The timer is disposed before CallMeEndActivity is launched, so no
                        // further checks start during the transition.
                        pollDisposable.dispose();
                        CallMeEndActivity.launch(activity, dialBean);
                        finish();
                    }
                }else{
                    ToastUtil.showToast(activity, result.errMsg);
                    pollDisposable.dispose();
                }
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_me_dialing;
    }

    @Override
    protected void parseExtras(Bundle extras) {

    }

    @Override
    protected void refreshTipsText() {
        tipsView.setText(Html.fromHtml(getResources().getString(R.string.call_me_dialing_tips, dialBean.ladyName)));
    }

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();

        phoneView.setText(dialBean.manNumber);

        // The button only closes the screen; onDestroy then disposes the polling.
        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshTipsText();
    }

    @Override
    protected void initData() {
        // Must be created before startPollingCallStatus, whose doOnSubscribe adds to it; initData
        // runs in onCreate ahead of bindDialInfo.
        pollDisposables = new CompositeDisposable();
        startPollingCallStatus();
    }

    @Override
    protected void initViews() {
        phoneView = findViewById(R.id.tv_phone);
        tipsView = findViewById(R.id.tv_tips);
        seeButton = findViewById(R.id.btn_i_see);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any polling still running when the screen is destroyed, including after the user
        // leaves through the button.
        pollDisposables.dispose();
        pollDisposables.clear();
    }
}
