/*
 * Shows a two-tab screen for resetting a password by email or by phone, using the email, phone and
 * check code from its arguments. Each child fragment is created lazily, once, and both are added
 * to the same container. Tab clicks then hide one child and show the other, so each keeps its
 * state while hidden. Each child reports success through IPasswordResetEPVerifyListener: the email
 * child leads to the email success step, and the phone child leads to the change-password step.
 * isEmailSelected records the visible tab and stops a switch to the tab already shown.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;

public class PasswordResetByEPFragment extends BaseNavFragment {

    /**
     * createArguments writes these keys and handlerBundleData reads them, so the two must keep the
     * same strings.
     */
    private static String ARG_EMAIL = "KEY_PARAM_EMAIL";
    private static String ARG_PHONE = "KEY_PARAM_PHONE";
    private static String ARG_CHECK_CODE = "KEY_PARAM_CHECK_CODE";

    private String email;
    private String phone;
    private String checkCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_ep;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        // With no bundle, all three fields stay null, and the children are then built with null
        // values.
        if(bundle != null){
            email = bundle.getString(ARG_EMAIL);
            phone = bundle.getString(ARG_PHONE);
            checkCode = bundle.getString(ARG_CHECK_CODE);
        }
    }



    /**
     * Both children go into fragment_pr_by_ep_content and overlap there; switchFragment decides
     * which one is visible.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_pr_by_ep_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static Bundle createArguments(String email, String phone, String checkCode){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL, email);
        bundle.putString(ARG_PHONE, phone);
        bundle.putString(ARG_CHECK_CODE, checkCode);
        return bundle;
    }

    private PasswordResetByEmailFragment emailFragment;
    /**
     * Builds the nested email child only once (isNest true), so each later call returns the
     * instance already added to the container.
     */
    private PasswordResetByEmailFragment getEmailFragment(){
        if(emailFragment == null){
            emailFragment = PasswordResetByEmailFragment.newInstance(true, email);
            emailFragment.setVerifyListener(new IPasswordResetEPVerifyListener() {
                @Override
                public void onVerifySuccess(String email, String phone) {
                    // emailTab serves only as a view from which to find the NavController; the
                    // email is passed on as the success step's argument.
                    Navigation.findNavController(emailTab).navigate(R.id.action_fragmentPasswordResetByEP_to_fragmentPasswordResetByEmailSuccess2,
                            PasswordResetByEmailFragment.createSuccessArguments(email));
                }
            });
        }
        return emailFragment;
    }

    private PasswordResetByPhoneFragment phoneFragment;
    /**
     * Builds the phone child once with all three values; on success it moves to the
     * change-password step with the email and phone the child reports.
     */
    private PasswordResetByPhoneFragment getPhoneFragment(){
        if(phoneFragment == null){
            phoneFragment = PasswordResetByPhoneFragment.newInstance(email, phone, checkCode);
            phoneFragment.setVerifyListener(new IPasswordResetEPVerifyListener() {
                @Override
                public void onVerifySuccess(String email, String phone) {
                    Navigation.findNavController(emailTab).navigate(R.id.action_fragmentPasswordResetByEP_to_fragmentPasswordResetChange,
                            PasswordResetChangeFragment.createArguments(email, phone));
                }
            });
        }
        return phoneFragment;
    }

    private boolean isEmailSelected;
    /**
     * The selected tab and its underline take activeColor; the other tab's text takes
     * inactiveColor and its line takes errorLinkColor. The choice is also stored for onClick.
     */
    private void updateTabs(boolean isEmailSelected) {
        this.isEmailSelected = isEmailSelected;
        if(isEmailSelected){
            emailTab.setTextColor(activeColor);
            emailLine.setBackgroundColor(activeColor);
            phoneTab.setTextColor(inactiveColor);
            phoneLine.setBackgroundColor(errorLinkColor);
        }else{
            phoneTab.setTextColor(activeColor);
            phoneLine.setBackgroundColor(activeColor);
            emailTab.setTextColor(inactiveColor);
            emailLine.setBackgroundColor(errorLinkColor);
        }
    }

    private int activeColor, inactiveColor, errorLinkColor;
    private View emailLine, phoneLine;
    private TextView emailTab, phoneTab;
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Colours are resolved once here, so updateTabs works only after initView has run.
        activeColor = ContextCompat.getColor(mContext, R.color.circle_btn_blue_bg);
        inactiveColor = ContextCompat.getColor(mContext, R.color.text_color_grey);
        errorLinkColor = ContextCompat.getColor(mContext, R.color.circle_edittext_error_link);
        View fl_email = rootView.findViewById(R.id.fragment_pr_by_ep_fl_email);
        View fl_phone = rootView.findViewById(R.id.fragment_pr_by_ep_fl_phone);
        // Clicks on both tab frames come back to this fragment's onClick below.
        fl_email.setOnClickListener(this);
        fl_phone.setOnClickListener(this);

        emailTab = rootView.findViewById(R.id.fragment_pr_by_ep_tv_email);
        emailLine = rootView.findViewById(R.id.fragment_pr_by_ep_line_email);
        phoneTab = rootView.findViewById(R.id.fragment_pr_by_ep_tv_phone);
        phoneLine = rootView.findViewById(R.id.fragment_pr_by_ep_line_phone);
    }

    @Override
    protected void initData() {
        super.initData();
        // The tabs need the views from initView. The phone child is added first and the email
        // child second, then the phone child is hidden, so the screen starts with isEmailSelected
        // true and only the email child showing.
        updateTabs(true);
        addFragment(getPhoneFragment());
        addFragment(getEmailFragment());
        switchFragment(getEmailFragment(), getPhoneFragment());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.fragment_pr_by_ep_fl_email){
            // A click on the tab already selected returns early, so no extra transaction is
            // committed.
            if(isEmailSelected){
                return;
            }
            updateTabs(true);
            switchFragment(getEmailFragment(), getPhoneFragment());
        }else if(id == R.id.fragment_pr_by_ep_fl_phone){
            if(!isEmailSelected){
                return;
            }
            updateTabs(false);
            switchFragment(getPhoneFragment(), getEmailFragment());
        }
    }

    /**
     * Hides one child and shows the other in a single transaction, so neither is removed or
     * recreated; both must already have been added.
     */
    private void switchFragment(Fragment new_fragment, Fragment old_fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(old_fragment);
        transaction.show(new_fragment);
        transaction.commitAllowingStateLoss();
    }
}
