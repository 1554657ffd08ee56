/*
 * Verifies the user's phone by SMS before a payment. setPhoneInfo loads the country, number and
 * verification status, and show either resumes a running five-minute resend countdown or, for an
 * already verified phone, requests a code at once. Getting a code runs PhoneCodeEmitter, which
 * fetches the device id, sends the request through DeviceIdCallback and emits the reply back here
 * on the main thread. Submitting runs the same device-id step before checking the code, then
 * reports success to OnPhoneVerifyStatusListener. lastSendTime survives dismissal, so reopening
 * continues the countdown, while onDismissed cancels pending requests and the timer.
 */
package com.quatelin.dating.pay.dialog;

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
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.ProfileItem;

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
 *
 * 手机验证(给付款使用)
 *
 */
public class PayPhoneVerifyDialog extends BaseCustomDialog implements View.OnClickListener, TextWatcher {

    //设置最小的发送间隙(ms)
    private static final int VERIFY_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Holds the country and number inputs; setPhoneInfo hides it when the status is Verified.
     */
    private LinearLayout phoneAreaLayout;
    private TextView countryCodeText;//国家
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button sendVerifyButton;
    private TextView tipsText;

    //手机号验证状态,默认未知
    public ProfileItem.MobileStatus mobileStatus = ProfileItem.MobileStatus.Unknow;
    //当前选中国家
    public RequestEnum.Country country;

    /**
     * Created on first use and reused afterwards, so its list is loaded only once.
     */
    private CountrySelectDialog countrySelectDialog;

    private OnPhoneVerifyStatusListener statusListener;

    //发送验证码间隔时间戳(ms)
    private long lastSendTime = 0;
    //发送验证码倒计时
    private Disposable countdownDisposable; //排程任务句柄，Rx Java 2.0用Disposable来容纳任务句柄

    /**
     * Created in bindContentView; holds the code-request and submit subscriptions so that
     * onDismissed can drop them.
     */
    private CompositeDisposable disposables;

    public PayPhoneVerifyDialog(Context context) {
        super(context, R.layout.dialog_pay_phone_verify);
    }

    /**
     * Does nothing when no countdown has started or when it has already been disposed.
     */
    private void cancelCountdown() {
        if( countdownDisposable != null && !countdownDisposable.isDisposed() ) {
            countdownDisposable.dispose();
        }
    }

    //发送验证码按钮状态
    private void updateSendButtonState() {
        // Only the background changes here; submitVerifyCode applies the same three checks itself,
        // so the colour is a hint and not the guard.
        String phoneNum = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        //是否可点击点击
        if (country != null && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(code)) {
            //可点击
            sendVerifyButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
        } else {
            //不可点击
            sendVerifyButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
        }
    }

    /**
     * 手机号脱敏（后四位替换为*）
     */
    private String maskPhone(String phoneNum){
        // Example: "5551234567" becomes "555123****". A number of four or fewer characters is
        // returned as it is, and null or empty gives "".
        String mask = "";
        if(!TextUtils.isEmpty(phoneNum)){
            mask = phoneNum;
            int maskNum = 4;
            if(phoneNum.length() > maskNum){
                mask = phoneNum.substring(0,phoneNum.length()-maskNum) + "****";
            }
        }
        return mask;
    }

    //发送验证码
    private void requestCode() {
        // Needs a country and a non-empty number; otherwise nothing is sent and the button stays
        // as it was.
        String phoneNum = phoneEdit.getText().toString();
        if (country != null && !TextUtils.isEmpty(phoneNum)) {

            // Blocks repeat requests until the reply arrives. The button is re-enabled on failure
            // below, or by the countdown when the interval ends.
            getCodeButton.setClickable(false);

            // The number is captured now so that the tip shows what was sent, masked by maskPhone,
            // even if the field changes in the meantime.
            final String phoneMask = phoneNum;

            Consumer<HttpRespObject> consumer = new Consumer<HttpRespObject>() {
                @Override
                public void accept(HttpRespObject httpRespObject) throws Exception {
                    boolean success = httpRespObject.isSuccess;
                    // errno 60007 is handled like success: the countdown starts and the sent tip
                    // is shown, and the server's message is not used.
                    if (success || (!TextUtils.isEmpty(httpRespObject.errno) && httpRespObject.errno.equals("60007"))) {  //成功或60007
                        // A countdown that is already running is not restarted, so lastSendTime
                        // keeps its first value and repeated successes cannot extend the wait.
                        if (!isCountdownActive(  )) {  //倒计时未开始
                            lastSendTime = System.currentTimeMillis();
                            startCountdown();
                        }
                        //过滤errMsg 统一处理
                        showTips(context.getResources().getString(R.string.pay_phone_sms_sent_tips,maskPhone(phoneMask)));
                    } else {
                        getCodeButton.setClickable(true);
                        showTips(httpRespObject.errMsg);
                    }
                }
            };

            // PhoneCodeEmitter emits from inside the device-id and request callbacks, on whatever
            // thread those use; observeOn moves the consumer to the main thread, where views can
            // be touched.
            Disposable disposable = Observable.create(new PhoneCodeEmitter(this,phoneNum))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
            // Kept so that onDismissed can drop the subscription and a late reply no longer
            // reaches this dialog.
            disposables.add(disposable);
        }
    }

    //手机号是否已验证
    final boolean isPhoneVerified() {
        // Package-visible so DeviceIdCallback can skip sending the number and country; any status
        // other than Verified counts as unverified.
        return mobileStatus == ProfileItem.MobileStatus.Verified;
    }


    private boolean isCountdownActive() {
        // While lastSendTime is still 0, the difference is the whole current time, far above
        // 300,000 ms, so no countdown is reported before the first send.
        long nowTimestamp = System.currentTimeMillis();
        return (nowTimestamp - lastSendTime) < VERIFY_INTERVAL_MS;
    }

    private String extractCountryCode(String countryCodeText) {
        // Returns the text from the first "+" to the end, but only when the "+" is not the first
        // character. For example, "Name +44" gives "+44", while "+44" alone or text without "+"
        // gives "".
        int beginIndex = countryCodeText.indexOf("+");
        return beginIndex > 0 ? countryCodeText.substring(beginIndex,countryCodeText.length()) : "";
    }

    //验证码显示提示信息
    private void showTips(String tips) {
        // tipsText stays null until bindContentView runs, so earlier calls are ignored.
        if (tipsText != null) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
        }
    }

    //显示国家选择
    private void showCountryPicker() {
        if (countrySelectDialog == null) {
            countrySelectDialog = new CountrySelectDialog(context) {
                @Override
                public void onValueSelect(int position, String value, String fullValue) {
                    // The picked position is used directly as an enum index, so the country string
                    // array and RequestEnum.Country must list entries in the same order.
                    country = RequestEnum.Country.values()[position];
                    countryCodeText.setText(extractCountryCode(value));

                    // Refreshes the submit colour, since a chosen country is one of its three
                    // conditions.
                    updateSendButtonState();
                }
            };
            // Loaded only when the picker is created; later shows reuse the same list.
            countrySelectDialog.loadData();
        }
        countrySelectDialog.show();
    }

    //提交手机验证码
    private void submitVerifyCode() {
        // Requires a country, a number and a code, though the check request sends only the code
        // and the device id.
        String phone = phoneEdit.getText().toString();
        String verification = codeEdit.getText().toString();
        if (country != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verification)) {

            // Blocks a second submit until the reply arrives; the consumer re-enables the button
            // on both success and failure.
            sendVerifyButton.setClickable(false);

            Consumer<HttpRespObject> consumer = new Consumer<HttpRespObject>() {
                @Override
                public void accept(HttpRespObject httpRespObject) throws Exception {
                    sendVerifyButton.setClickable(true);
                    if (httpRespObject.isSuccess) {
                        // The dialog does not dismiss itself on success; closing it is left to the
                        // listener.
                        if (statusListener != null) {
                            statusListener.onPhoneVerifyStatusUpdate(true);
                        }
                    } else {
                        showTips(httpRespObject.errMsg);
                    }
                }
            };

            // Same two-step shape as PhoneCodeEmitter: wait for the device id, send the request,
            // then emit one response. The emitter never calls onComplete, so the subscription ends
            // only when it is disposed.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                @Override
                public void subscribe(final ObservableEmitter<HttpRespObject> e) {
                    //获取设备信息
                    DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                        @Override
                        public void onGetDeviceId(String deviceId) {
                            RequestJniAuthorization.CheckPhoneVerifyCode(
                                    "",
                                    verification,
                                    deviceId,
                                    RequestJniAuthorization.PhoneVCodeType.OrderVerify,
                                    new OnRequestCallback() {
                                        @Override
                                        public void OnRequest(boolean success, String errno, String errmsg) {
                                            HttpRespObject httpRespObject = new HttpRespObject(
                                                    success,
                                                    errno,
                                                    errmsg,
                                                    null
                                            );

                                            // now call the observer with the right callback,
                                            // notice that we are still inside a callback
                                            e.onNext(httpRespObject);
                                        }
                                    }
                            );
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
            // Added alongside code requests, so a dismiss also drops a pending check.
            disposables.add(disposable);
        }
    }

    //验证码倒计时
    private void startCountdown() {
        //默认5分钟，1秒回调一次
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                //在 UI 线程回调
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    // The handle is stored so that cancelCountdown, onDismissed and the final tick
                    // can stop this timer.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        long nowTimestamp = System.currentTimeMillis();
                        // The remaining time is recomputed from the wall clock on each tick rather
                        // than by counting ticks, so it stays correct after the dialog is hidden
                        // and reopened.
                        if (!isCountdownActive()) {
                            // Once the interval has passed, the timer stops and the get-code
                            // button is restored for a new request.
                            cancelCountdown();
                            getCodeButton.setClickable(true);
                            getCodeButton.setText(context.getResources().getString(R.string.pay_phone_button_get_code));
                        } else {
                            // Example: 90,500 ms after the send, (300,000 − 90,500) / 1000 shows
                            // 209 seconds; integer division drops the partial second.
                            int intervalSec = (int) (nowTimestamp - lastSendTime);
                            int countdown = (VERIFY_INTERVAL_MS - intervalSec) / 1000;
                            getCodeButton.setText(context.getResources().getString(R.string.pay_phone_countdown_tips, String.valueOf(countdown)));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancelCountdown();
                    }

                    @Override
                    public void onComplete() {
                        cancelCountdown();
                    }
                });

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both the number field and the code field report here, so an edit to either refreshes the
        // submit colour.
        updateSendButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    public void setOnPhoneVerifyStatusListener(OnPhoneVerifyStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * An empty phoneNum leaves every field unchanged. Otherwise countryId must be non-null, since
     * ordinal() is called on it, and the views must already be bound. The country text comes from
     * the string array at the enum's ordinal and is skipped when the ordinal is past the end of
     * the array.
     */
    public void setPhoneInfo(RequestEnum.Country countryId, String phoneNum, ProfileItem.MobileStatus mobileStatus) {
        // 国家必须有值,否则无法发送验证码
        if (!TextUtils.isEmpty(phoneNum)) {
            this.country = countryId;
            this.phoneEdit.setText(phoneNum);
            this.mobileStatus = mobileStatus;
            // 初始化国家
            String[] array = context.getResources().getStringArray(R.array.country);
            int countryIndex = countryId.ordinal();
            if(countryIndex < array.length){
                countryCodeText.setText(extractCountryCode(array[countryIndex]));
            }

            // A verified phone hides the number area, and show then requests a code for the stored
            // number straight away.
            if (mobileStatus == ProfileItem.MobileStatus.Verified) { //已验证
                phoneAreaLayout.setVisibility(View.GONE);
            } else {
                phoneAreaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnPhoneVerifyStatusListener{
        void onPhoneVerifyStatusUpdate(boolean isVerified);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        setWindowParams(layoutParams);
    }

    @Override
    public void bindContentView(final View containerView) {

        // Every click goes through this dialog's onClick, and both text fields go through its
        // TextWatcher methods.
        ImageView closeButton = containerView.findViewById(R.id.iv_close);
        phoneAreaLayout = containerView.findViewById(R.id.llPhoneNumArea);

        LinearLayout countryCodeLayout = containerView.findViewById(R.id.rlCountryCode);
        countryCodeText = containerView.findViewById(R.id.tvCountryCode);

        phoneEdit = containerView.findViewById(R.id.etPhoneNum);
        codeEdit = containerView.findViewById(R.id.etVerifyCode);
        getCodeButton = containerView.findViewById(R.id.btnGetCode);
        sendVerifyButton = containerView.findViewById(R.id.btnSendVerify);
        tipsText = containerView.findViewById(R.id.tvSendTips);

        closeButton.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        sendVerifyButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);


        // Created here, so requestCode and submitVerifyCode need bindContentView to have run
        // first.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDismissed() {
        // clear() disposes the current subscriptions but keeps the container usable, so the dialog
        // can be shown again. lastSendTime is kept so that the countdown resumes on reopening.
        super.onDismissed();
        if (countrySelectDialog != null) {
            countrySelectDialog.dismiss();
        }
        if(disposables != null){
            disposables.clear(); //保证该CompositeDisposable内所有Disposable全部取消订阅
        }
        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view are dropped before any action runs.
        if(ButtonUtils.isFastDoubleClick(v.getId())){
            return;
        }

        switch (v.getId()) {
            case R.id.iv_close: //关闭
                dismiss();
                break;
            case R.id.rlCountryCode: //选择国家
                showCountryPicker();
                break;
            case R.id.btnGetCode: //获取验证码
                requestCode();
                break;
            case R.id.btnSendVerify: //发送验证码
                submitVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-enabled because a submit still pending at dismiss had its subscription cleared, so
        // its consumer never ran to re-enable the button.
        sendVerifyButton.setClickable(true);
        // 倒计时
        if (lastSendTime > 0) {
            // lastSendTime above 0 means this dialog has already sent a code successfully.
            long nowTimestamp = System.currentTimeMillis();
            // The interval ended while the dialog was hidden, so the button is reset and the old
            // sent tip is hidden.
            if (!isCountdownActive()) {
                getCodeButton.setText(context.getResources().getString(R.string.pay_phone_button_get_code));
                getCodeButton.setClickable(true);
                tipsText.setVisibility(View.GONE);
            } else {
                // The label is set now so it is correct before the first tick a second later; the
                // timer is restarted because onDismissed cancelled it.
                int intervalSec = (int) (nowTimestamp - lastSendTime);
                int countdown = (VERIFY_INTERVAL_MS - intervalSec) / 1000;
                getCodeButton.setText(context.getResources().getString(R.string.pay_phone_countdown_tips, String.valueOf(countdown)));
                startCountdown();
                //文案刷新
                if(isPhoneVerified()){
                    showTips(context.getResources().getString(R.string.pay_phone_sms_send_tips2));
                }
            }
        } else {
            // No code has been sent yet. An unverified user must pick a country, enter a number
            // and tap get-code; a verified user gets a code requested automatically.
            getCodeButton.setClickable(true);
            if( isPhoneVerified() ){
                //已认证自动发送验证码
                requestCode();
            }
        }
    }
}
