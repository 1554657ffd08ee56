/*
 * Shows the dialing screen for an instant call and polls the call status until the call ends or a
 * status request fails. The phone number and an HTML tip with the anchor's name are shown, and
 * polling waits INITIAL_DELAY_SECONDS and then repeats every POLL_PERIOD_SECONDS. Each tick wraps
 * the callback-based GetCallStatus request in a one-shot Observable that yields a ResponseResult,
 * which is handled on the main thread. When the status says the call has ended, polling stops, the
 * end screen opens and this screen finishes; a failed request shows an error dialog and stops
 * polling. pollDisposable is the shared handle that prevents a second poll from starting and is
 * disposed in onDestroy.
 */
package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetCallStatusCallback;
import com.quatelin.livemodule.httprequest.item.LSCallStatusItem;
import com.quatelin.livemodule.liveshow.call.errorDialog.ErrorDialogBuilder;
import com.quatelin.livemodule.liveshow.call.errorDialog.ErrorDialogHelper;

import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 立即通话-拨号中
 */
public class InstantCallDialingActivity extends BaseInstantCallActivity {
    /**
     * Intent extra keys written by start and read back in readExtras.
     */
    private static final String EXTRA_REF_NO = "ref_no";
    private static final String EXTRA_PHONE_NUM = "phone_num";
    /**
     * 自动请求取通话状态的周期
     */
    private static final int POLL_PERIOD_SECONDS = 5;
    /**
     * 自动请求取通话状态周期的首次开始时间
     */
    private static final int INITIAL_DELAY_SECONDS = 5;

    /**
     * Reference number sent to GetCallStatus on every tick; onCallSucceeded replaces it before
     * polling restarts.
     */
    private String refNo;
    private String phoneNum;
    private TextView phoneTextView;
    private TextView tipsTextView;
    private ButtonRaised seeButton;
    /**
     * Handle of the running interval subscription, set in doOnSubscribe; it stays null until
     * polling first starts.
     */
    private Disposable pollDisposable;

    // 启动本界面
    public static void start(
            Context context,
            String refNo,
            String phoneNum,
            String anchorId,
            String anchorName,
            String anchorAvatarUrl,
            ScheduleCallBean scheduleBean
    ) {
        // The anchor and schedule values go to createIntent; only the reference number and phone
        // number are added here.
        Intent intent = createIntent(context, InstantCallDialingActivity.class, anchorId, anchorName, anchorAvatarUrl, scheduleBean);
        intent.putExtra(EXTRA_REF_NO, refNo);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNum);
        // context must be an Activity, because the next line casts it to Activity to set the fade
        // transition.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_instant_call_dialing;
    }

    @Override
    protected void readExtras(Bundle extras) {
        if (extras != null) {
            // Either value is null when the launching Intent lacks that extra.
            refNo = getIntent().getStringExtra(EXTRA_REF_NO);
            phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        }
    }

    @Override
    protected void initData() {
        // The first status request is sent only after the initial delay, not right away.
        startPolling();
    }

    @Override
    protected void initViews() {
        phoneTextView = findViewById(R.id.tv_phone);
        phoneTextView.setText(phoneNum);

        tipsTextView = findViewById(R.id.tv_tips);
        // The tip string is formatted with anchorName and parsed as HTML so that markup in the
        // resource is rendered.
        tipsTextView.setText(Html.fromHtml(getResources().getString(R.string.instant_call_dialing_tips, anchorName)));

        seeButton = findViewById(R.id.btn_i_see);
        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which disposes the polling subscription.
                finish();
            }
        });
    }

    @Override
    protected void onCallStarted() {
    }

    @Override
    protected void onCallSucceeded(String refNo) {
        // The field is set before polling restarts because the request closure reads refNo on each
        // tick, so later ticks query the new call. startPolling does nothing if a poll is still
        // running.
        this.refNo = refNo;
        startPolling();
    }

    @Override
    protected void onCallFailed(int errCode, String errMsg, String errData) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pollDisposable is null if polling never started; disposing stops the timer so no further
        // results reach this activity.
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
    }

    private void startPolling() {
        // A running poll is kept as it is; a poll that has been disposed or never started is
        // replaced by a new subscription.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            return;
        }
        // For example, ticks fire 5 s, 10 s and 15 s after subscribing, and each tick starts one
        // GetCallStatus request.
        Observable.interval(INITIAL_DELAY_SECONDS, POLL_PERIOD_SECONDS, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Storing the Disposable here lets the subscriber below dispose the poll
                        // when the call ends or a request fails.
                        InstantCallDialingActivity.this.pollDisposable = disposable;
                    }
                })
                .flatMap(new Function<Long, ObservableSource<ResponseResult>>() {
                    @Override
                    public ObservableSource<ResponseResult> apply(final Long aLong) throws Exception {
                        // Each callback call emits one ResponseResult and completes. flatMap does
                        // not wait for it, so a slow request can overlap the next tick.
                        return Observable.create(new ObservableOnSubscribe<ResponseResult>() {
                            @Override
                            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                                LiveRequestOperator.getInstance().GetCallStatus(refNo, new OnGetCallStatusCallback() {
                                    @Override
                                    public void onGetCallStatus(boolean isSuccess, int errCode, String errMsg, LSCallStatusItem item, String errData) {
                                        ResponseResult responseResult;
                                        // On success, data holds the LSCallStatusItem; otherwise
                                        // it holds the errData string. The subscriber casts data
                                        // to the matching type based on success.
                                        if (isSuccess) {
                                            responseResult = new ResponseResult(isSuccess, errCode, errMsg, item);
                                        } else {
                                            responseResult = new ResponseResult(isSuccess, errCode, errMsg, errData);
                                        }
                                        emitter.onNext(responseResult);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Log.i("Orlan", "取通话状态返回：" + responseResult.errorCode);
                        // observeOn delivers this on the main thread, so views and activities can
                        // be used here.
                        if (responseResult.success) {
                            LSCallStatusItem statusItem = (LSCallStatusItem) responseResult.data;
                            // 通话结束，打开结束界面
                            if (statusItem.isEnd) {
                                // Polling is disposed before the end screen opens so that a later
                                // tick cannot open it a second time.
                                pollDisposable.dispose();
                                InstantCallEndActivity.start(
                                        activity,
                                        phoneNum,
                                        anchorId,
                                        anchorName,
                                        anchorUrl,
                                        scheduleBean
                                );
                                finish();
                            }
                        } else {
                            // 出错，弹框提示
                            String errData = (String) responseResult.data;
                            // The dialog gets the current title text, the anchor details and the
                            // error fields; a null scheduleBean gives an empty date and time.
                            ErrorDialogBuilder builder = new ErrorDialogBuilder(activity)
                                    .setHandler(uiHandler)
                                    .setTitle(titleView.getText().toString())
                                    .setUserId(anchorId)
                                    .setNickname(anchorName)
                                    .setPhotoUrl(anchorUrl)
                                    .setErrorType(responseResult.errorCode)
                                    .setErrorMessage(responseResult.errorMessage)
                                    .setErrorCode(errData)
                                    .setScheduleDate(scheduleBean == null ? "" : scheduleBean.scheduleDate)
                                    .setScheduleTime(scheduleBean == null ? "" : scheduleBean.scheduleTime);
                            boolean isTransition = ErrorDialogHelper.showErrorDialog(builder, null);
                            if (isTransition) {
                                bodyLayout.setVisibility(View.GONE);
                            }
                            // Any failed status request ends polling; it resumes only when
                            // startPolling is called again, such as from onCallSucceeded.
                            pollDisposable.dispose();
                        }
                    }
                });

    }
}
