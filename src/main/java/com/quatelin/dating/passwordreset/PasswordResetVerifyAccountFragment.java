/*
 * First step of the reset flow: the user enters an email and the code shown in an image. The image
 * is fetched on start and again after each failed check. It arrives through
 * OnRequestOriginalCallback, is decoded into a Bitmap and is handed to the UI thread as a Message
 * that handleUiMessage applies. Continue checks the inputs and sends them through FindPWCheck
 * inside an RxJava Observable observed on the main thread. On success, the reply picks the next
 * step: the email-only screen when no phone comes back, or the email/phone tab screen otherwise.
 */
package com.quatelin.dating.passwordreset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnFindPWCheckCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.view.MaterialTextField;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PasswordResetVerifyAccountFragment extends BaseNavFragment implements OnRequestOriginalCallback {

    private MaterialTextField emailInput;
    private MaterialTextField checkCodeInput;
    private ImageView checkCodeImage;
    private Button continueButton;

    private TextView noFoundTip;
    private View inputLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_verify_account;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        emailInput = (MaterialTextField)rootView.findViewById(R.id.editTextEmail);
        checkCodeInput = (MaterialTextField)rootView.findViewById(R.id.editTextCheckCode);

        emailInput.setHint(getString(R.string.Enter_your_eamil));
        emailInput.setEmail();

        checkCodeInput.setHint(getString(R.string.verification_code));
        checkCodeInput.setNoPredition();

        checkCodeImage = (ImageView)rootView.findViewById(R.id.imageViewCheckCode);
        continueButton = (Button) rootView.findViewById(R.id.btnContinue);

        checkCodeImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        noFoundTip = rootView.findViewById(R.id.fragment_pr_verify_account_tv_no_found_tip);
        noFoundTip.setVisibility(View.GONE);
        inputLayout = rootView.findViewById(R.id.fragment_pr_verify_account_ll_input);

    }

    @Override
    protected void initData() {
        super.initData();
        // A code image is requested as soon as data is set up, so one is already showing before
        // the user types.
        requestCheckCode();
    }

    /**
     * 请求验证码
     */
    public void requestCheckCode(){
        // This fragment is the callback, so the result arrives in OnRequestData.
        RequestJniAuthorization.GetCheckCode(true, this);
    }

    // OnRequestOriginalCallback 实现
    @Override
    public void OnRequestData(boolean success, String errno, String errmsg,
                              byte[] bmpByteArray) {
        // The result is posted as a Message and not applied to views here, because sendUiMessage
        // hands it to handleUiMessage on the UI side.
        Message msg = Message.obtain();

        Bitmap bmp = null;
        RequestBaseResponse response = new RequestBaseResponse(success,errno,errmsg,null);
        if(success){
            // The enum ordinal goes into msg.what and is mapped back with values() in
            // handleUiMessage, so the order of the constants must stay fixed.
            msg.what = CheckCodeRequest.REQUEST_CHECKCODE_SUCCESS.ordinal();
            // An empty array leaves body null, which later hides the image; decodeByteArray
            // returns null for data it cannot decode, with the same effect.
            if(bmpByteArray.length!=0){
                bmp = BitmapFactory.decodeByteArray(bmpByteArray, 0, bmpByteArray.length);
                response.body = bmp;
            }
        }else{
            msg.what = CheckCodeRequest.REQUEST_CHECKCODE_FAIL.ordinal();
        }
        msg.obj = response;
        sendUiMessage(msg);
    }

    /**
     * 请求验证码状态
     */
    private enum CheckCodeRequest {
        REQUEST_CHECKCODE_SUCCESS,
        REQUEST_CHECKCODE_FAIL;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        // Only success changes the view; a failure message leaves the current image in place.
        switch(CheckCodeRequest.values()[msg.what]){
            case REQUEST_CHECKCODE_SUCCESS:{
                if(response != null && response.body != null) {
                    checkCodeImage.setImageBitmap((Bitmap)response.body);
                    checkCodeImage.setVisibility(View.VISIBLE);
                }else{
                    checkCodeImage.setVisibility(View.GONE);
                }
            }break;
            default:
                break;
        }
    }

    private Disposable disposable;
    /**
     * Shows the loading dialog that the click consumer hides when the reply arrives on the main
     * thread.
     */
    private void verifyAccount(final String email, final String checkCode, Consumer<FindPwCheckResult>consumer){
        showLoadingDialog("");

        disposable = Observable.create(new ObservableOnSubscribe<FindPwCheckResult>() {

            @Override
            public void subscribe(final ObservableEmitter<FindPwCheckResult> emitter) {
                RequestJniAuthorization.FindPWCheck(email, checkCode, new OnFindPWCheckCallback() {
                    @Override
                    public void OnFindPWCheck(boolean success, String errno, String errmsg, String resultEmail, String resultPhone) {
                        FindPwCheckResult result = new FindPwCheckResult();
                        result.success = success;
                        result.errorCode = errno;
                        result.message = errmsg;
                        result.email = resultEmail;
                        result.phone = resultPhone;
                        // Emits exactly one result for each callback and never completes, so the
                        // consumer runs once per request.
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * Holder that carries the check reply, including the email and phone the server returns, to
     * the main thread.
     */
    private class FindPwCheckResult{
        boolean success;
        String errorCode;
        String message;
        String email;
        String phone;
    }

    private void setNoFoundTipVisible(boolean visible){
        noFoundTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if(id == R.id.imageViewCheckCode){
        }else if(id == R.id.btnContinue){
            // An empty email is rejected before any request is made. It shows the error and
            // returns.
            if(TextUtils.isEmpty(emailInput.getText().toString())){
                emailInput.setError(Color.RED, true);
                return;
            }

            // A code shorter than 4 characters is rejected without a request; for example, "abc"
            // marks the field red and sends nothing.
            if(checkCodeInput.getText().toString().length() < 4){
                checkCodeInput.setError(Color.RED, true);
                return;
            }

            verifyAccount(emailInput.getText().toString(), checkCodeInput.getText().toString(), new Consumer<FindPwCheckResult>() {
                @Override
                public void accept(FindPwCheckResult checkResult) {
                    hideLoadingDialog();
                    if (checkResult.success) {

                        // A null or empty phone means only the email route is offered; otherwise
                        // the tab screen gets the email, the phone and the entered code.
                        if(TextUtils.isEmpty(checkResult.phone)){
                            Navigation.findNavController(continueButton).navigate(R.id.action_passwordResetVerifyAccountFragment_to_fragmentPasswordResetByEmail,
                                    PasswordResetByEmailFragment.createArguments(checkResult.email, checkCodeInput.getText().toString()));
                        }else {
                            Navigation.findNavController(continueButton).navigate(R.id.action_passwordResetVerifyAccountFragment_to_fragmentPasswordResetByEP,
                                    PasswordResetByEPFragment.createArguments(checkResult.email, checkResult.phone, checkCodeInput.getText().toString()));
                        }

                    } else {
                        if(getActivity() != null) {
                            ToastUtil.showToast(getActivity(), checkResult.message);

                            // After a failed check the field is cleared and a new image is
                            // fetched, so the user must enter a fresh code.
                            checkCodeInput.setText("");
                            requestCheckCode();

                        }
                        // Error code 70001 also finishes the activity after the toast and the code
                        // refresh, ending the flow.
                        if(checkResult.errorCode.equals("70001")){
                            finishActivity();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a late check reply from reaching the consumer once the view is gone.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
