/*
 * Hosts the password-reset flow. It inflates activity_password_reset and sets up an app bar whose
 * close button finishes the activity. The reset steps are fragments that the navigation controller
 * of the nav_password_reset view moves between. Fragments reach the activity through
 * BaseNavFragment.OnFragmentInteractionListener: onFinishAct ends the whole flow, and
 * onRequestBundle gives them nothing.
 */
package com.quatelin.dating.passwordreset;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.view.MaterialAppBar;

/**
 * 忘记密码模块化统一Activtity
 * 针对同一个流程分拆的多个fragment,统一管理
 */
public class PasswordResetActivity extends BaseActionBarFragmentActivity implements BaseNavFragment.OnFragmentInteractionListener {

    private void initAppBar(){
        setContentBackgroundColor(R.color.bg_MainActivity);
        //appbar
        MaterialAppBar appBar = (MaterialAppBar)findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(ContextCompat.getColor(this,R.color.theme_actionbar_secoundary));
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.addButtonToLeft(R.id.common_button_back,"", R.drawable.ic_close_grey600_24dp);
        appBar.setTitle(getString(R.string.Password_Reset),ContextCompat.getColor(this,R.color.text_color_dark));
        appBar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left button added above is handled, and it closes the whole flow
                // instead of stepping back one fragment.
                if( v.getId() == R.id.common_button_back) {
                    finish();
                }
            }
        });
    }

    /**
     * Only the target class is set on the intent, so the flow always starts with no extras.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, PasswordResetActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_password_reset);
        initAppBar();
    }

    @Override
    public void onFinishAct() {
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public Bundle onRequestBundle(String key) {
        // Returns null for every key, so no fragment gets data through this route.
        return null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up presses step back through the reset fragments on the nav_password_reset controller;
        // navigateUp returns false when nothing is left to pop.
        NavController controller = Navigation.findNavController(this, R.id.nav_password_reset);
        return controller.navigateUp();
    }
}
