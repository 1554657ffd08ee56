/*
 * Shared base for the phone-entry screens. It reads the launch extras, builds the screen through
 * the subclass hooks, loads the country list to pick a default country, and runs the request that
 * sends a verification code. onCreate fixes the order: layout, extras, title, initViews, initData,
 * then the receiver, so subclass views exist before any country is selected. The chosen country
 * lives in countryItem, which the subclasses' onCountryCodeSelected writes and their send handlers
 * read. sendPhoneCode handles its result on the main thread and routes it to openVerifyPage or
 * onSendPhoneCodeError.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnSendPhoneCodeCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;

import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.dialog.DialogHelper;

import java.util.List;

public abstract class BaseAddPhoneActivity extends BaseActionBarFragmentActivity {
    /**
     * Broadcast sent after a successful send, just before the verify page opens.
     */
    public static final String ACTION_SEND_VERIFY_SUCCESS = "CALL_SERVICE_SEND_ACTION_VERIFY_SUCCESS";
    /**
     * Created in registerVerifyReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver verifyReceiver;

    protected static final String EXTRA_ACTION_TYPE = "PHONE_ACTION_TYPE";
    private static final String EXTRA_COUNTRY_CODE = "PHONE_CC";
    private static final String EXTRA_AREA_CODE = "PHONE_AC";
    private static final String EXTRA_PHONE_NUM = "PHONE_NUM";
    /**
     * Filled from the launch extras in onCreate. They stay null if the activity was started
     * without extras.
     */
    protected LSPhoneActionType actionType;
    protected String presetCountryCode;
    protected String presetAreaCode;
    protected String presetPhoneNum;

    /**
     * Null until a country is chosen, either by initData from the loaded list or by a
     * CountryCodeActivity result.
     */
    protected LSCountryPhoneCodeItem countryItem;

    private void registerVerifyReceiver(){
        verifyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reacts only to the action CALL_SERVICE_ACTION_VERIFY_SUCCESS, the single action
                // in the filter below, and finishes the screen.
                if(intent.getAction().equals("CALL_SERVICE_ACTION_VERIFY_SUCCESS")){
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("CALL_SERVICE_ACTION_VERIFY_SUCCESS");
        BroadcastManager.registerReceiver(activity, verifyReceiver, filter);
    }

    /**
     * The action type travels as its enum ordinal, which onCreate turns back into the enum through
     * values(). Reordering the enum constants changes which constant a given ordinal names.
     */
    protected static void launchPhoneActivity(Context context, LSPhoneActionType actionType
            , String countryCode, String areaCode, String phoneNum, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_ACTION_TYPE, actionType.ordinal());
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_AREA_CODE, areaCode);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNum);
        context.startActivity(intent);
    }

    /**
     * The listener runs at once if the manager already has the list, otherwise later on the main
     * thread. With no preset country, the first item is chosen. With a preset, the item whose
     * countryCode matches is chosen; if none matches, countryItem stays as it was. An empty list
     * selects nothing.
     */
    void initData() {
        CountryCodeManager.getInstance().requestCountryCodes(new CountryCodeManager.onCountryCodeEventListener() {
            @Override
            public void onGetCode(List<LSCountryPhoneCodeItem> codeItems) {
                if(codeItems.size() > 0) {
                    if(TextUtils.isEmpty(presetCountryCode)) {
                        onCountryCodeSelected(codeItems.get(0));
                    }else{
                        LSCountryPhoneCodeItem countryPhoneCodeItem = CountryCodeManager.getInstance().findCountryCode(presetCountryCode);
                        if(countryPhoneCodeItem != null) {
                            onCountryCodeSelected(countryPhoneCodeItem);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the country request is handled, so a cancelled picker keeps the
        // current country. data and its extra are read without null checks, so the picker has to
        // set both.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == CountryCodeActivity.REQUEST_CODE_COUNTRY) {
                LSCountryPhoneCodeItem countryPhoneCodeItem = (LSCountryPhoneCodeItem)data.getSerializableExtra(CountryCodeActivity.EXTRA_COUNTRY_CODE);
                onCountryCodeSelected(countryPhoneCodeItem);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflateContent has to come before initViews, which looks up views in this layout.
        inflateContent(getLayoutId());

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing action extra reads as 0, the first enum constant. An intent from
            // launchPhoneActivity carrying ordinal 1 gives values()[1].
            actionType = LSPhoneActionType.values()[bundle.getInt(EXTRA_ACTION_TYPE, 0)];
            presetCountryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
            presetAreaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);
            presetPhoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        }

        // getTitleResId depends on actionType, so the title is set only after the extras are read.
        setTitleText(getString(getTitleResId()));
        initViews();
        initData();
        registerVerifyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made at the end of onCreate.
        BroadcastManager.unregisterReceiver(activity, verifyReceiver);
    }

    /**
     * The loading dialog is shown before the request and dismissed in the result consumer. There
     * is no subscribeOn, so SendPhoneCode is called on the caller's thread; observeOn only moves
     * the result handling to the main thread.
     */
    protected void sendPhoneCode(LSPhoneType phoneType, String countryCode, String areaCode, String phoneNum) {
        Dialog dialog = DialogHelper.createLoading(activity, "", true, false, false, false).show();
        Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().SendPhoneCode(actionType, phoneType, countryCode, areaCode, phoneNum, new OnSendPhoneCodeCallback() {
                    @Override
                    public void onSendPhoneCode(boolean success, int errCode, String errMsg, String extData) {
                        // Each callback invocation is packed into one ResponseResult, and the
                        // stream is then completed, so the consumer runs once per callback.
                        ResponseResult result = new ResponseResult(success, errCode, errMsg, extData);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                DialogHelper.dismissDialog(dialog);
                if(responseResult.success) {
                    // The broadcast goes out before openVerifyPage, so receivers hear of the send
                    // before the verify page starts.
                    BroadcastManager.sendBroadcast(activity, new Intent(ACTION_SEND_VERIFY_SUCCESS));
                    openVerifyPage();
                }else{
                    // A missing data field becomes "", so subclasses can call equals on dataText.
                    // A non-null data value is cast to String.
                    String dataText = "";
                    if(responseResult.data != null) {
                        dataText = (String)responseResult.data;
                    }
                    // A code was already sent a moment ago: go on to verification anyway
                    if(IntToEnumUtils.intToHttpErrorType(responseResult.errorCode) == HttpLccErrType.HTTP_LCC_ERR_MAKECALL_HAS_CODE_FOR_MOMENT
                            && dataText.equals("60007")) {
                        ToastUtil.showToast(activity, responseResult.errorMessage);
                        openVerifyPage();
                    } else {
                        onSendPhoneCodeError(responseResult.errorCode, dataText, responseResult.errorMessage);
                    }

                }
            }
        });
    }

    /**
     * Called on the main thread for every failed send except the already-sent case handled in
     * sendPhoneCode.
     */
    abstract void onSendPhoneCodeError(int errorCode, String dataText, String errorMessage);

    abstract void openVerifyPage();

    abstract void onCountryCodeSelected(LSCountryPhoneCodeItem item);

    /**
     * Called from onCreate before initData. It must look up the views that onCountryCodeSelected
     * later updates.
     */
    abstract void initViews();

    abstract int getLayoutId();

    abstract int getTitleResId();
}
