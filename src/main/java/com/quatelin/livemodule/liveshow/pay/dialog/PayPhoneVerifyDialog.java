/*
 * Dialog that checks a phone number with an SMS code of the OrderVerify type. The user picks a
 * country, or the caller presets one with setPhoneState, then requests a code and submits it. Both
 * requests first fetch a device id, then call RequestJniAuthorization, and the result arrives on
 * the main thread through RxJava. A five-minute countdown measured from lastSendTime drives the
 * get-code label and outlasts closing and reopening, because show recomputes the remaining time
 * and restarts the ticker. Dismissal drops pending requests and stops the ticker, and a successful
 * check is reported through OnPhoneVerifyStatusListener.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

import app.im.result.ResponseResult;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.OnGetCommonPhoneVerifyCodeCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.httprequest.item.LSPhoneVCodeType;
import com.quatelin.livemodule.utils.ButtonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener and as the text watcher for both inputs; onViewCreated registers
 * them.
 */
public class PayPhoneVerifyDialog extends BaseLiveDialog implements View.OnClickListener,
        TextWatcher {
    /**
     * 手机号输入区域
     */
    private LinearLayout phoneNumArea;

    /**
     * 国家码
     */
    private TextView tvCountryCode;

    /**
     * 手机号
     */
    private EditText etPhoneNum;

    /**
     * 验证码
     */
    private EditText etVerifyCode;

    /**
     * 获取验证码按钮
     */
    private Button btnGetCode;

    /**
     * 发送提示
     */
    private TextView tvSendTips;

    /**
     * 发送按钮
     */
    private Button btnSendVerify;


    /********************
     * 附加数据
     ***************/
    /**
     * 发送验证码间隔
     */
    private static final int COUNTDOWN_MILLIS = 5 * 60 * 1000;

    /**
     * 国家码选择器dialog
     */
    private CountryPickerDialog countryDialog;

    /**
     * RxJava 任务组
     */
    private CompositeDisposable disposables;

    /**
     * 选中的国家码
     */
    public String countryCode = "";

    /**
     * 当前国家码与手机号是否锁定
     */
    public boolean phoneLocked = false;

    /**
     * 上次发送验证码时间
     */
    private long lastSendTime = 0;

    /**
     * 倒计时发送订阅
     */
    private Disposable countdownDisposable;

    /**
     * 国家简码数组
     */
    private String[] shortCountryCodes;

    /**
     * 手机验证状态监听
     */
    private OnPhoneVerifyStatusListener statusListener;

    /**
     * Called with true only when the server accepts a submitted code; a failure shows a tip
     * instead and does not call it.
     */
    public interface OnPhoneVerifyStatusListener{
        void onPhoneVerifyStatusUpdate(boolean isSuccess);
    }

    /**
     * Once the base constructor has run onViewCreated, every view, the disposable group and the
     * short-code array exist.
     */
    public PayPhoneVerifyDialog(Context context) {
        super(context, R.layout.dialog_live_pay_phone_verify);
    }

    @Override
    public void show() {
        super.show();
        // Re-enabled on each show, because a submit still pending at dismissal left it disabled,
        // and clearing the disposables dropped its reply.
        btnSendVerify.setClickable(true);

        // 如果上次获取验证码时间过短，自动开启定时
        if (lastSendTime > 0) {
            // 计算相差毫秒时间

            long currentSend = System.currentTimeMillis();
            // A code was sent earlier: once five minutes have passed the button is reset,
            // otherwise the label resumes from the time left and the ticker restarts, since
            // onDismissed stopped it.
            boolean bIsCounting = isCountingDown();
            if (!bIsCounting) {
                btnGetCode.setText(context.getResources().getString(R.string.pay_phone_button_get_code));
                btnGetCode.setClickable(true);
                tvSendTips.setVisibility(View.GONE);
            } else {
                // Example: a code sent 65,000 ms ago gives 300,000 − 65,000 = 235,000 ms, shown as
                // 235 seconds; integer division rounds down.
                int remainMillis = COUNTDOWN_MILLIS - (int) (currentSend - lastSendTime);
                int remainSecond = remainMillis / 1000;
                btnGetCode.setText(context.getResources().getString(R.string.pay_phone_countdown_tips, String.valueOf(remainSecond)));
                startCountdown();

                if (isPhoneLocked()) {
                    showTips(context.getResources().getString(R.string.pay_phone_sms_send_tips2));
                }
            }

        } else {
            // 尚未获取验证码，如果手机号锁定自动获取
            btnGetCode.setClickable(true);
            // setPhoneState hides the number area when the number is locked, so the first show
            // requests a code without waiting for input.
            if (isPhoneLocked()) {
                requestVerifyCode();
            }
        }
    }

    /**
     * Does nothing if no ticker has started or the current one is already disposed, so it can be
     * called repeatedly.
     */
    private void disposeCountdown() {
        if (countdownDisposable != null) {

            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }
    }

    private void showCountryPicker() {
        // Built and loaded once, then reused on later openings.
        if (countryDialog == null) {
            countryDialog = new CountryPickerDialog(context) {
                @Override
                public void onValueSelect(int index, String data, String keyWord) {
                    // The picker index is mapped to live_country_short by position, so the two
                    // arrays must share order and length; an out-of-range index gives an empty
                    // code.
                    countryCode = shortCodeAt(index);
                    tvCountryCode.setText(extractDialCode(data));
                    updateSendButton();
                }
            };
            countryDialog.loadData();
        }
        countryDialog.show();
    }

    /**
     * Only changes the submit button's colour, which stays clickable either way; submitVerifyCode
     * repeats the same emptiness check.
     */
    private void updateSendButton() {
        String phone = etPhoneNum.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(verifyCode)) {
            btnSendVerify.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
        } else {
            btnSendVerify.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
        }
    }

    private String extractDialCode(String data){
        // Returns the text from the first '+' to the end, e.g. "Xy +12" gives "+12"; a '+' at
        // index 0, or no '+', gives an empty string.
        int plusIndex = data.indexOf("+");
        if(plusIndex > 0){
            return data.substring(plusIndex, data.length());
        }
        return "";
    }

    /**
     * Replaces the last four characters with asterisks, e.g. "5551234567" becomes "555123****";
     * four or fewer characters pass through unchanged, and null becomes empty.
     */
    private String maskPhone(String srcPhone) {
        String phone = TextUtils.isEmpty(srcPhone) ? "" : srcPhone;

        if (phone.length() > 4) {
            phone = phone.substring(0, phone.length() - 4) + "****";
        }

        return phone;
    }

    private void requestVerifyCode() {
        String phone = etPhoneNum.getText().toString();
        // Both values are required even when locked, since setPhoneState stores them. The button
        // is disabled first and re-enabled only on failure or when the countdown ends.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            return;
        }

        btnGetCode.setClickable(false);
        // Only onNext is ever called, so the stream never completes; the subscription stays in
        // disposables until onDismissed clears it.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        // When locked, empty strings are sent in place of the stored country code
                        // and number.
                        String countryCodeParam = isPhoneLocked() ? "" : countryCode;
                        String phoneParam = isPhoneLocked() ? "" : phone;
                        RequestJniAuthorization.GetCommonPhoneVerifyCode(
                                countryCodeParam
                                , phoneParam
                                , deviceId
                                , LSPhoneVCodeType.OrderVerify
                                , new OnGetCommonPhoneVerifyCodeCallback() {
                                    @Override
                                    public void onGetCommonPhoneVerifyCode(boolean isSuccess, int errCode, String errMsg, String token) {
                                        ResponseResult result = new ResponseResult(
                                                isSuccess
                                                , errCode
                                                , errMsg
                                                , token
                                        );
                                        emitter.onNext(result);
                                    }
                                });
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult requestResult) throws Exception {
                        String token = requestResult.data == null ? "" : (String) requestResult.data;
                        // A token equal to "60007" is handled like success: the countdown starts
                        // if it is not already running, and the sent tip shows the masked number.
                        if (requestResult.success || (!TextUtils.isEmpty(token) && token.equals("60007"))) {

                            // A running countdown is not restarted, which keeps the original
                            // five-minute window and avoids a second ticker.
                            if (!isCountingDown()) {
                                lastSendTime = System.currentTimeMillis();
                                startCountdown();
                            }

                            showTips(context.getResources().getString(R.string.pay_phone_sms_sent_tips, maskPhone(phone)));
                        } else {
                            btnGetCode.setClickable(true);
                            showTips(requestResult.errorMessage);
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Only the code, device id and type are sent; the country code and number are checked for
     * emptiness but not passed on.
     */
    private void submitVerifyCode() {
        String phone = etPhoneNum.getText().toString();
        final String verifyCode = etVerifyCode.getText().toString();

        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(verifyCode)) {
            return;
        }

        // Stays disabled until a reply arrives, whatever the outcome.
        btnSendVerify.setClickable(false);

        // 请求
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestJniAuthorization.CheckCommonPhoneVerifyCode(verifyCode, deviceId, LSPhoneVCodeType.OrderVerify, new OnRequestCallback() {
                            @Override
                            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                                ResponseResult result = new ResponseResult(
                                        isSuccess
                                        , errCode
                                        , errMsg
                                        , null
                                );
                                emitter.onNext(result);
                            }
                        });
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult requestResult) throws Exception {
                        btnSendVerify.setClickable(true);

                        // The dialog does not dismiss itself on success; that is left to the
                        // listener.
                        if (requestResult.success) {
                            if(statusListener != null){
                                statusListener.onPhoneVerifyStatusUpdate(true);
                            }
                        } else {
                            showTips(requestResult.errorMessage);
                        }
                    }
                });

        disposables.add(disposable);
    }

    private void showTips(String text) {
        if (tvSendTips != null) {
            tvSendTips.setVisibility(View.VISIBLE);
            tvSendTips.setText(text);
        }
    }

    /**
     * Ticks once a second on the main thread. Each tick recomputes the time left from the clock
     * rather than counting ticks, so late ticks cause no drift, and the ticker disposes itself
     * once isCountingDown turns false.
     */
    private void startCountdown() {
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Replaces any earlier reference, so disposeCountdown can only stop the
                        // latest ticker.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        long currentMillis = System.currentTimeMillis();
                        boolean bIsCouting = isCountingDown();

                        if (!bIsCouting) {
                            disposeCountdown();
                            btnGetCode.setClickable(true);
                            btnGetCode.setText(context.getResources().getString(R.string.pay_phone_button_get_code));

                        } else {
                            int remainMillis = COUNTDOWN_MILLIS - (int) (currentMillis - lastSendTime);
                            int remainSecond = remainMillis / 1000;
                            btnGetCode.setText(context.getResources().getString(R.string.pay_phone_countdown_tips, String.valueOf(remainSecond)));

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposeCountdown();
                    }

                    @Override
                    public void onComplete() {
                        disposeCountdown();
                    }
                });
    }


    /**
     * Linear search of live_country_short; returns -1 when the code is absent, including null.
     */
    private int indexOfShortCode(String shortCode){
        for(int i = 0 ; i < shortCountryCodes.length; i++){
            if(shortCountryCodes[i].equals(shortCode)){
                return i;
            }
        }
        return -1;
    }

    private String shortCodeAt(int index){
        if(index >= 0 && index < shortCountryCodes.length){
            return shortCountryCodes[index];
        }
        return "";
    }

    /**
     * True while fewer than 300,000 ms have passed since lastSendTime; with its initial 0 this is
     * false on any real clock.
     */
    private boolean isCountingDown() {
        return System.currentTimeMillis() - lastSendTime < COUNTDOWN_MILLIS;
    }

    final boolean isPhoneLocked(){
        return phoneLocked;
    }

    public void setStatusListener(OnPhoneVerifyStatusListener listener){
        statusListener = listener;
    }

    /**
     * A null or empty phone leaves everything unchanged. The dial-code label is set only when the
     * short code is found and its index also fits live_country.
     */
    public void setPhoneState(String countryCode, String phone, boolean isLocked){
        if(!TextUtils.isEmpty(phone)){
            this.countryCode = countryCode;
            // setText fires afterTextChanged; countryCode is assigned first, so the colour refresh
            // sees the new code.
            this.etPhoneNum.setText(phone);
            this.phoneLocked = isLocked;

            String[] countryArray = context.getResources().getStringArray(R.array.live_country);

            int index = indexOfShortCode(countryCode);
            if(index >= 0 && index < countryArray.length){
                String country = countryArray[index];
                tvCountryCode.setText(extractDialCode(country));
            }

            if(isLocked) {
                phoneNumArea.setVisibility(View.GONE);
            }else{
                phoneNumArea.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigureWindow(WindowManager.LayoutParams windowParams) {
        // Centred and fixed at 280dp wide; the height keeps the window's current value.
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_280dp);
        setWindowParams(windowParams);
    }

    @Override
    public void onViewCreated(View contentView) {
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        phoneNumArea = (LinearLayout) contentView.findViewById(R.id.llPhoneNumArea);
        LinearLayout countryView = (LinearLayout) contentView.findViewById(R.id.rlCountryCode);
        tvCountryCode = (TextView) contentView.findViewById(R.id.tvCountryCode);
        etPhoneNum = (EditText) contentView.findViewById(R.id.etPhoneNum);
        etVerifyCode = (EditText) contentView.findViewById(R.id.etVerifyCode);
        btnGetCode = (Button) contentView.findViewById(R.id.btnGetCode);
        tvSendTips = (TextView) contentView.findViewById(R.id.tvSendTips);
        btnSendVerify = (Button) contentView.findViewById(R.id.btnSendVerify);

        ivClose.setOnClickListener(this);
        countryView.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSendVerify.setOnClickListener(this);
        etPhoneNum.addTextChangedListener(this);
        etVerifyCode.addTextChangedListener(this);

        // Created inside the base constructor, so it exists before any request; onDismissed clears
        // it, which leaves it usable for later requests.
        disposables = new CompositeDisposable();

        // Index-aligned with live_country: position i names the same country in both arrays, as
        // shortCodeAt and setPhoneState assume.
        shortCountryCodes = context.getResources().getStringArray(R.array.live_country_short);
    }

    @Override
    public void onDismissed() {
        // Runs on every dismissal, however it is triggered. Clearing the group disposes pending
        // requests, while lastSendTime is kept so show can resume the countdown.
        super.onDismissed();
        if(countryDialog != null){
            countryDialog.dismiss();
        }

        if (disposables != null) {
            disposables.clear();
        }
        disposeCountdown();
    }

    @Override
    public void onClick(View view) {
        // Ignores the click when ButtonUtils reports a fast repeat for this view id.
        if(ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_close) {
            //关闭
            dismiss();
        } else if (id == R.id.rlCountryCode) {
            // 显示国家码选择器
            showCountryPicker();
        } else if (id == R.id.btnGetCode) {
            //发送验证
            requestVerifyCode();
        } else if (id == R.id.btnSendVerify) {
            //校验验证码
            submitVerifyCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both inputs share this watcher, so typing in either one refreshes the submit button's
     * colour.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSendButton();
    }
}
