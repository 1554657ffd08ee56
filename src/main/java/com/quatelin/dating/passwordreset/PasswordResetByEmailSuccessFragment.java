/*
 * Final step of the email route. It shows the address the reset email went to, read with
 * PasswordResetByEmailFragment's ARG_EMAIL key, and finishes the activity when the confirm button
 * is clicked.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.tool.MailSender;

public class PasswordResetByEmailSuccessFragment extends BaseNavFragment {

    private String email;
    private TextView emailText;
    private Button confirmButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_email_success;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if(bundle != null){
            // The key must match the one createSuccessArguments writes; a missing bundle leaves
            // email null, and the text view then shows nothing.
            email = bundle.getString(PasswordResetByEmailFragment.ARG_EMAIL);
        }
    }
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        emailText = rootView.findViewById(R.id.fragment_pr_by_email_success_tv_email);
        confirmButton = rootView.findViewById(R.id.fragment_pr_by_email_success_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        emailText.setText(email);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.fragment_pr_by_email_success_btn){
            // Closes the whole reset flow instead of stepping back a fragment.
            finishActivity();
        }

    }

    private void sendEmail(String recipients){
        MailSender mailSender = new MailSender(mContext);
        mailSender.sendMail(recipients);
    }
}
