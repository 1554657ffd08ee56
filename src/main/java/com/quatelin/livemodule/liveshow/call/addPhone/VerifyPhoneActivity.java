/*
 * Shows a six-cell code entry screen and submits the entered code for a phone number handed in by
 * the caller. start packs the action type, phone type and number parts into Intent extras,
 * onCreate unpacks them, and initViews wires the code view and the verify button. Every complete
 * or invalid input copies the view's text into verifyCode. A button tap sends that code through
 * LiveRequestOperator inside an Observable whose result is handled on the main thread. On success
 * the screen broadcasts ACTION_VERIFY_SUCCESS and closes; on failure it shows the server's message
 * as a toast.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.view.verifycodeview.VerifyCodeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.utils.ButtonUtils;

import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.dialog.DialogHelper;

/**
 * 手机验证码界面
 */
public class VerifyPhoneActivity extends BaseActionBarFragmentActivity {
    /**
     * 验证码校验成功广播Action
     */
    public static final String ACTION_VERIFY_SUCCESS = "CALL_SERVICE_ACTION_VERIFY_SUCCESS";

    /**
     * Filled from the launch extras in onCreate; all of these stay null if the Intent carries no
     * extras.
     */
    private LSPhoneActionType actionType;
    private LSPhoneType phoneType;
    private String countryCode;
    private String areaCode;
    private String phoneNumber;
    /**
     * Latest text taken from verifyCodeView. It starts as "" so the length check in verifyPhone
     * works before any input.
     */
    private String verifyCode;

    /**
     * Passed to verifyCodeView.setLength, so it fixes how many cells the user fills.
     */
    private final int codeLength = 6;       // 验证码长度

    // 界面UI
    private VerifyCodeView verifyCodeView;
    private ButtonRaised verifyButton;

    // 启动Activity参数key
    private static final String ACTION_TYPE_EXTRA = "PHONE_ACTION_TYPE";
    private static final String PHONE_TYPE_EXTRA = "PHONE_TYPE";
    private static final String PHONE_CC_EXTRA = "PHONE_CC";
    private static final String PHONE_AC_EXTRA = "PHONE_AC";
    private static final String PHONE_NUM_EXTRA = "PHONE_NUM";

    /**
     * 验证手机号码
     */
    private void verifyPhone() {
        // An empty code means nothing has been captured yet, so the toast path runs and no request
        // is sent. Any non-empty value is sent, including partial text captured by invalidContent.
        if(verifyCode.length() != 0) {
            // The loading dialog stays up until the result is handled on the main thread, where it
            // is dismissed before either outcome runs.
            final Dialog dialog = DialogHelper.createLoading(activity, "", true, false, false, false).show();
            Observable.create(new ObservableOnSubscribe<ResponseResult>() {
                @Override
                public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                    // The request starts when subscribe runs. observeOn below moves result
                    // handling to the main thread before any UI is touched.
                    LiveRequestOperator.getInstance().OperatePhoneVerify(actionType, phoneType,
                            countryCode, areaCode, phoneNumber, verifyCode, new OnRequestCallback() {
                                @Override
                                public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                                    // The callback's three values are wrapped in one
                                    // ResponseResult with no data, so a single item carries either
                                    // outcome.
                                    ResponseResult params = new ResponseResult(isSuccess, errCode, errMsg, null);
                                    emitter.onNext(params);
                                    emitter.onComplete();
                                }
                            });
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) throws Exception {
                    DialogHelper.dismissDialog(dialog);
                    // Success first sends ACTION_VERIFY_SUCCESS through BroadcastManager, then
                    // closes this screen; failure leaves the screen open for another try.
                    if(result.success) {
                        // 发送验证成功广播
                        BroadcastManager.sendBroadcast(activity, new Intent(ACTION_VERIFY_SUCCESS));
                        finish();
                    } else {
                        ToastUtil.showToast(activity, result.errorMessage);
                    }
                }
            });
        } else {
            ToastUtil.showToast(activity, R.string.instant_call_verify_phone_error_tips1);
        }
    }

    /**
     * 启动验证号码界面
     * @param context
     * @param actionType
     * @param phoneType
     * @param countryCode
     * @param areaCode
     * @param phoneNumber
     */
    public static void start(Context context, LSPhoneActionType actionType, LSPhoneType phoneType,
                             String countryCode, String areaCode, String phoneNumber) {
        // Enums travel as ordinals, and onCreate maps them back with values()[ordinal], so both
        // ends rely on the same enum order.
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra(ACTION_TYPE_EXTRA, actionType.ordinal());
        intent.putExtra(PHONE_TYPE_EXTRA, phoneType.ordinal());
        intent.putExtra(PHONE_CC_EXTRA, countryCode);
        intent.putExtra(PHONE_AC_EXTRA, areaCode);
        intent.putExtra(PHONE_NUM_EXTRA, phoneNumber);
        context.startActivity(intent);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        verifyCodeView = findViewById(R.id.verify_code_view);
        // The cell count must be set before input starts, since the listeners below read the whole
        // edit content.
        verifyCodeView.setLength(codeLength);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Both callbacks copy the current text, so verifyCode follows the view whether
                // input ended complete or invalid.
                verifyCode = verifyCodeView.getEditContent();
            }

            @Override
            public void invalidContent() {
                verifyCode = verifyCodeView.getEditContent();
            }
        });

        verifyButton = findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastDoubleClick reports a repeat tap for this button's id,
                // so rapid taps don't each call verifyPhone.
                if(ButtonUtils.isFastDoubleClick(v.getId())){ return; }
                verifyPhone();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_call_verify_phone);
        setTitleText(getString(R.string.instant_call_verify_phone_title));

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing extra defaults to ordinal 0, the first constant of each enum.
            actionType = LSPhoneActionType.values() [bundle.getInt(ACTION_TYPE_EXTRA, 0)];
            phoneType = LSPhoneType.values() [bundle.getInt(PHONE_TYPE_EXTRA, 0)];
            // The string parts are read from the Intent directly and are null when absent.
            countryCode = getIntent().getStringExtra(PHONE_CC_EXTRA);
            areaCode = getIntent().getStringExtra(PHONE_AC_EXTRA);
            phoneNumber = getIntent().getStringExtra(PHONE_NUM_EXTRA);
        }

        // Set before initViews so verifyPhone never sees null, even if the button is tapped before
        // any input.
        verifyCode = "";
        initViews();
    }

}
