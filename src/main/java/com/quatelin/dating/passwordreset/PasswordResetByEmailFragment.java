/*
 * Shows the account's email and a send button that calls RequestJniAuthorization.SendVerifyEmail
 * with the email and check code. The request runs inside an RxJava Observable whose result is
 * delivered on the main thread to the click handler. That handler hides the loading dialog, then
 * either shows the error message as a toast or moves on. On success, a nested instance inside the
 * email/phone tabs notifies its IPasswordResetEPVerifyListener, while a standalone instance
 * navigates to the email success step itself. The subscription is disposed when the view is
 * destroyed.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PasswordResetByEmailFragment extends BaseNavFragment {

    /**
     * Flag argument saying the fragment sits inside the tab screen; it is read into isNested.
     */
    public static final String NEST_FRAGMENT_KEY = "is_nest_fragment";

    /**
     * Public so that PasswordResetByEmailSuccessFragment reads the email with the same key.
     */
    public static String ARG_EMAIL = "KEY_PARAM_EMAIL";
    private static String ARG_CHECK_CODE = "KEY_PARAM_CHECK_CODE";

    private String email;
    private String checkCode;

    private TextView emailText;
    private Button sendButton;

    private boolean isNested;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_email;
    }


    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if(bundle != null){
            // Defaults to false, so an instance built from createArguments, which sets no flag,
            // navigates by itself.
            isNested = bundle.getBoolean(NEST_FRAGMENT_KEY, false);
            email = bundle.getString(ARG_EMAIL);
            checkCode = bundle.getString(ARG_CHECK_CODE);
        }
    }

    public static Bundle createArguments(String email, String checkCode){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL, email);
        bundle.putString(ARG_CHECK_CODE, checkCode);
        return bundle;
    }

    /**
     * Carries only the email, which is what the success fragment reads.
     */
    public static Bundle createSuccessArguments(String email){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL, email);
        return bundle;
    }


    private IPasswordResetEPVerifyListener verifyListener;
    private void notifyVerifySuccess(String email){
        if(verifyListener != null){
            // This route has no phone, so an empty string takes its place; with no listener set,
            // the success is not passed anywhere.
            verifyListener.onVerifySuccess(email, "");
        }
    }

    /**
     * Stores only the nesting flag and the email; the check code argument is left unset.
     */
    public static PasswordResetByEmailFragment newInstance(boolean isNest, String email) {
        PasswordResetByEmailFragment fragment = new PasswordResetByEmailFragment();
        Bundle args = new Bundle();
        args.putBoolean(NEST_FRAGMENT_KEY, isNest);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        emailText = rootView.findViewById(R.id.fragment_pr_by_email_tv_email);
        sendButton = rootView.findViewById(R.id.fragment_pr_by_email_btn_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        emailText.setText(email);
    }

    private Disposable disposable;
    private void sendVerifyEmail(final String email, final String checkCode, Consumer<SendEmailResult>consumer){
        // The dialog shown here is hidden in the consumer, which runs once for each emitted
        // result.
        showLoadingDialog("");
        disposable = Observable.create(new ObservableOnSubscribe<SendEmailResult>() {
            @Override
            public void subscribe(final ObservableEmitter<SendEmailResult> emitter) {

                // observeOn moves delivery to the main thread, so the consumer may touch views
                // whatever thread this callback runs on; only onNext is ever called.
                RequestJniAuthorization.SendVerifyEmail(email, checkCode, new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean success, String errno, String errmsg) {
                        SendEmailResult result = new SendEmailResult();
                        result.success = success;
                        result.errorCode = errno;
                        result.message = errmsg;
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * Holder that carries the callback's three values across to the main thread.
     */
    private class SendEmailResult{
        boolean success;
        String errorCode;
        String message;
    }

    /**
     * The view passed in is the clicked button, used only to find the NavController.
     */
    private void navigateToSuccess(View view){
        if(isNested){
            notifyVerifySuccess(email);
        }else{
            Navigation.findNavController(view).navigate(R.id.action_fragmentPasswordResetByEmail_to_fragmentPasswordResetByEmailSuccess,
                    PasswordResetByEmailFragment.createSuccessArguments(email));
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.fragment_pr_by_email_btn_send){
            sendVerifyEmail(email, checkCode, new Consumer<SendEmailResult>() {
                @Override
                public void accept(SendEmailResult sendEmailResult) {
                    hideLoadingDialog();
                    if(sendEmailResult.success) {
                        navigateToSuccess(v);
                    }else {
                        // If the fragment has been detached by the time the result arrives, the
                        // toast is skipped.
                        if(getActivity() != null) {
                            ToastUtil.showToast(getActivity(), sendEmailResult.message);
                        }
                    }
                }
            });
        }

    }

    public void setVerifyListener(IPasswordResetEPVerifyListener listener){
        this.verifyListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps a late result from reaching the consumer after the view is gone.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
