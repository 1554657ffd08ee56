/*
 * Shows a fixed sign-in help screen for a stopped account, with an app bar whose only action
 * closes it.
 */
package com.quatelin.dating.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class LoginAccountStoppedErrorActivity extends BaseFragmentActivity{

    private MaterialAppBar appBar;
    private TextView titleText;

    public static void launch(Context context){
        Intent intent = new Intent(context, LoginAccountStoppedErrorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews2() {
        // The app bar gets a dark title, light touch feedback, a white background and a left close
        // button with the id common_button_back. The activity itself is registered as the button
        // listener, so taps arrive in onClick.
        setContentView(R.layout.activity_login_account_stopped_error);

        appBar = (MaterialAppBar)findViewById(R.id.appbar);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setTitle(getString(R.string.sign_in_help), getResources().getColor(R.color.text_color_dark));
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
        appBar.setOnButtonClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the id assigned to the left button closes the screen; other clicks are ignored.
        if (v.getId() == R.id.common_button_back){
            finish();
        }
    }
}
