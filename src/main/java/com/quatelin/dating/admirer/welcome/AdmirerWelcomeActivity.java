/*
 * Shows the Welcome message screen opened from the admirer list, filled from the login and
 * current-site data that WelcomeInfoHelper supplies. initViews2 inflates the layout, sets up the
 * app bar and finds the three text views. initData, run after super.onCreate, then writes the
 * registration date, the sender line and the message body. applyClickableLinks turns two phrases
 * of the body into links: one opens the user's profile, and the other asks for an online-lady
 * refresh and opens the home screen.
 */
package com.quatelin.dating.admirer.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.profile.MyProfileDetailLatestActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class AdmirerWelcomeActivity extends BaseFragmentActivity {

    private TextView nameView;
    private TextView timeView;
    private TextView contentView;

    /**
     * Links only the first occurrence of each phrase. fullText must contain both phrases, because
     * indexOf returns -1 otherwise and setSpan rejects a negative start.
     */
    private void applyClickableLinks(String fullText) {
        String profileText = getString(R.string.admirer_welcome_content_profile);
        String servicesText = getString(R.string.admirer_welcome_content_services);

        int profileStart = fullText.indexOf(profileText);
        int servicesStart = fullText.indexOf(servicesText);

        SpannableString spannable = new SpannableString(fullText);

        // 处理 “your profile” 点击
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyProfileDetailLatestActivity.launch(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling from super, such as the underline, and only
                // overrides the colour.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
            }
        }, profileStart, profileStart + profileText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 处理 “services” 点击
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Broadcasts the refresh action before opening the home screen, so any receiver
                // registered for it can reload the online lady list.
                BroadcastManager.sendBroadcast(activity, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                HomeActivity.launch(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
            }
        }, servicesStart, servicesStart + servicesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannable);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AdmirerWelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into views found in initViews2, so those fields must be assigned by the
        // time super.onCreate returns.
        initData();
    }


    private void initData() {
        String firstName = WelcomeInfoHelper.getFirstName();
        String regDate = WelcomeInfoHelper.getRegDate();
        String siteKey = WelcomeInfoHelper.getSiteKey();
        String siteName = WelcomeInfoHelper.getSiteName();

        timeView.setText(regDate);
        // The sender line uses the site key. The body is formatted with first name, site key and
        // site name, in that order.
        nameView.setText(getString(R.string.admirer_welcome_from, siteKey));
        String msgContent = getString(R.string.admirer_welcome_content_all, firstName, siteKey, siteName);
        applyClickableLinks(msgContent);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_admirer_welcome);
        MaterialAppBar appbar = findViewById(R.id.appbar);
        appbar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        appbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);
        appbar.setTitle(getString(R.string.emf_mail_viewer), getResources().getColor(R.color.text_color_dark));
        appbar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back button is added to the app bar, so its id is the one handled; it
                // closes the screen.
                if (v.getId() == R.id.common_button_back) {
                    finish();
                }
            }
        });
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
    }
}
