/*
 * Runs the SMS code step of a password reset for the email and phone given to newInstance. The
 * send button asks the server to text a code to that phone, and the verify button checks the typed
 * code. Both first fetch the device id asynchronously, then make the request, and the request
 * callback hands its result back as a Message. handleUiMessage closes the loading dialog, shows
 * any error text, and after a successful check tells the verify listener.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;

/**
 * The phone tab of PasswordResetByEPFragment: a code is sent by SMS to the account's phone and,
 * once the typed code checks out, the verify listener is told.
 */
public class PasswordResetByPhoneFragment extends BaseNavFragment {

    /**
     * Keys shared by newInstance and handlerBundleData; the two must match.
     */
    private static String ARG_EMAIL = "KEY_PARAM_EMAIL";
    private static String ARG_PHONE = "KEY_PARAM_PHONE";
    private static String ARG_CHECK_CODE = "KEY_PARAM_CHECK_CODE";

    /**
     * Message codes that tell handleUiMessage which request a result belongs to.
     */
    private static final int MSG_CODE_SENT = 1;
    private static final int MSG_CODE_CHECKED = 2;

    private String email;
    private String phone;
    private String checkCode;

    private TextView phoneText;
    private EditText codeInput;
    private Button sendButton;
    private Button verifyButton;

    /**
     * Set by the hosting screen; while it is null, a successful check only closes the dialog.
     */
    private IPasswordResetEPVerifyListener verifyListener;

    public static PasswordResetByPhoneFragment newInstance(String email, String phone, String checkCode) {
        PasswordResetByPhoneFragment fragment = new PasswordResetByPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PHONE, phone);
        args.putString(ARG_CHECK_CODE, checkCode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVerifyListener(IPasswordResetEPVerifyListener listener) {
        this.verifyListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_phone;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null) {
            email = bundle.getString(ARG_EMAIL);
            phone = bundle.getString(ARG_PHONE);
            checkCode = bundle.getString(ARG_CHECK_CODE);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        phoneText = rootView.findViewById(R.id.fragment_pr_by_phone_tv_phone);
        codeInput = rootView.findViewById(R.id.fragment_pr_by_phone_et_code);
        sendButton = rootView.findViewById(R.id.fragment_pr_by_phone_btn_send);
        verifyButton = rootView.findViewById(R.id.fragment_pr_by_phone_btn_verify);
        sendButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        phoneText.setText(phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fragment_pr_by_phone_btn_send) {
            sendCode();
        } else if (id == R.id.fragment_pr_by_phone_btn_verify) {
            checkCode();
        }
    }

    private void sendCode() {
        // The dialog stays up until handleUiMessage hides it, whichever way the request ends.
        showLoadingDialog("");
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                // Not logged in: no user or session; the account's own phone, so no country.
                RequestJniAuthorization.GetPhoneVerifyCode("", "", deviceId, phone, -1,
                        RequestJniAuthorization.PhoneVCodeType.PhoneVerify.ordinal(), new ResultCallback(MSG_CODE_SENT));
            }
        });
    }

    private void checkCode() {
        // Trimmed, so a code of only spaces counts as empty and no request is sent.
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeInput.setError(getString(R.string.verification_code));
            return;
        }
        showLoadingDialog("");
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                // Checks against the same phone and PhoneVerify type used when the code was sent,
                // so both requests must agree on them.
                RequestJniAuthorization.CheckPhoneVerifyCode(phone, code, deviceId, RequestJniAuthorization.PhoneVCodeType.PhoneVerify,
                        new ResultCallback(MSG_CODE_CHECKED));
            }
        });
    }

    /**
     * Wraps a request result into a Message: what from the constructor, arg1 1 for success or 0
     * otherwise, obj the server's error text; errno is not passed on.
     */
    private class ResultCallback implements OnRequestCallback {
        private final int what;

        ResultCallback(int what) {
            this.what = what;
        }

        @Override
        public void OnRequest(boolean isSuccess, String errno, String errmsg) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = isSuccess ? 1 : 0;
            msg.obj = errmsg;
            sendUiMessage(msg);
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Hidden before anything else, since every result, good or bad, ends the wait.
        hideLoadingDialog();
        boolean success = msg.arg1 == 1;
        if (!success) {
            // A failure with empty text shows nothing, and a detached fragment has no activity to
            // toast on.
            if (getActivity() != null && !TextUtils.isEmpty((String) msg.obj)) {
                ToastUtil.showToast(getActivity(), (String) msg.obj);
            }
            return;
        }
        switch (msg.what) {
            case MSG_CODE_SENT:
                // After a code is sent, focus moves to the code field for typing.
                codeInput.requestFocus();
                break;
            case MSG_CODE_CHECKED:
                if (verifyListener != null) {
                    // The email and phone from the arguments go back to the listener, not anything
                    // typed here.
                    verifyListener.onVerifySuccess(email, phone);
                }
                break;
        }
    }
}
