/*
 * Shows the email and phone of an account whose phone was verified and closes the hosting activity
 * when its button is tapped. createArguments and handlerBundleData use the same two keys, so they
 * must change together. initData then copies the values into the two text views.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;

/**
 * Last screen of the phone route: the account whose phone was verified, closed when confirmed.
 */
public class PasswordResetChangeFragment extends BaseNavFragment {

    private static String ARG_EMAIL = "KEY_PARAM_EMAIL";
    private static String ARG_PHONE = "KEY_PARAM_PHONE";

    private String email;
    private String phone;

    private TextView emailText;
    private TextView phoneText;
    private Button confirmButton;

    /**
     * Returns a Bundle rather than a fragment, so the caller attaches it; a null email or phone
     * shows as empty text.
     */
    public static Bundle createArguments(String email, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL, email);
        bundle.putString(ARG_PHONE, phone);
        return bundle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_change;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null) {
            email = bundle.getString(ARG_EMAIL);
            phone = bundle.getString(ARG_PHONE);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        emailText = rootView.findViewById(R.id.fragment_pr_change_tv_email);
        phoneText = rootView.findViewById(R.id.fragment_pr_change_tv_phone);
        confirmButton = rootView.findViewById(R.id.fragment_pr_change_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        emailText.setText(email);
        phoneText.setText(phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fragment_pr_change_btn) {
            // Confirming ends the flow; nothing is sent to the server from here.
            finishActivity();
        }
    }
}
