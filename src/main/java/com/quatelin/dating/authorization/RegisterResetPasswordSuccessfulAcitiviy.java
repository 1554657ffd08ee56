/*
 * Confirms a password reset by showing the email address passed in the launching intent under
 * EXTRA_EMAIL. onCreate closes the screen when it was started for a result, or when the extras are
 * missing or lack that key. initViews2 builds the app bar and fills in the address, and the
 * app-bar close button ends the activity.
 */
package com.quatelin.dating.authorization;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class RegisterResetPasswordSuccessfulAcitiviy extends BaseFragmentActivity{
    private MaterialAppBar appBar;

    public static String EXTRA_EMAIL;

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_register_forget_password_successful);
        appBar = (MaterialAppBar) findViewById(R.id.appbar);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setTitle(getString(R.string.Reset_Password), getResources().getColor(R.color.text_color_dark));
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
        appBar.setOnButtonClickListener(this);

        TextView emailTextView = (TextView) findViewById(R.id.email_address);
        Bundle bundle = this.getIntent().getExtras();
        // Reads the address from the same extras that onCreate checks for the EXTRA_EMAIL key.
        emailTextView.setText(bundle.getString(EXTRA_EMAIL));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // getCallingPackage is non-null only when the activity was started with
        // startActivityForResult, so such launches are closed immediately.
        if (getCallingPackage() != null) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        // Without the extras bundle, or without the EXTRA_EMAIL key in it, there is no address to
        // show, so the screen closes.
        if (bundle == null) {
            finish();
        } else if (!bundle.containsKey(EXTRA_EMAIL)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 点击close按钮
     */
    public void onClickCancel(View view){
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.common_button_back){
            onClickCancel(v);
        }
    }
}
