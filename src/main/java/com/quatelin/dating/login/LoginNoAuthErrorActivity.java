/*
 * Shows the help screen for an account that has no site it may log in to: a title bar whose close
 * button finishes the activity and a tip text in which one phrase links to the current website's
 * contact page in WebViewActivity.
 */
package com.quatelin.dating.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/***
 * 没有权限登录
 */
public class LoginNoAuthErrorActivity extends BaseFragmentActivity {
    private MaterialAppBar appBar;
    private TextView tipsText;

    /**
     * Opens the screen from any Context with a plain Intent that carries no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,LoginNoAuthErrorActivity.class);
        context.startActivity(intent);
    }


    /**
     * Only the first occurrence of the link phrase inside the tip text becomes clickable, so that
     * phrase must occur in the tip text or setSpan is given a negative start.
     */
    private void setupTipsText(final int highlightColor) {
        String customtext = getResources().getString(R.string.register_error_no_auth_tips);
        SpannableString spanString = new SpannableString(customtext);
        String clickstr = getResources().getString(R.string.register_error_no_auth_span);

        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = WebSiteConfigManager.getInstance().
                        getCurrentWebSite().getContactusLink();
                // When the current site has no contact link, a tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = WebViewActivity.createIntent(activity,
                            getResources().getString(R.string.sign_in_help),
                            url);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Draws the phrase underlined in the color passed in by initViews2.
                ds.setColor(highlightColor);
                ds.setUnderlineText(true);
            }
        }, customtext.indexOf(clickstr), customtext.indexOf(clickstr) + clickstr.length(), 33);

        tipsText.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews2() {
        // Sets the layout and builds the title bar and tip text; the base class is expected to
        // call this hook.
        setContentView(R.layout.activity_login_no_auth_error);
        //设置标题栏
        appBar = (MaterialAppBar)findViewById(R.id.appbar);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);

        appBar.setTitle(getString(R.string.sign_in_help), getResources().getColor(R.color.text_color_dark));
        appBar.addButtonToLeft(R.id.common_button_back,  "", R.drawable.ic_close_grey600_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
        // Title bar buttons report to this activity's onClick, where the back button id closes the
        // screen.
        appBar.setOnButtonClickListener(this);

        tipsText = (TextView)findViewById(R.id.txt_tips);
        setupTipsText(getResources().getColor(R.color.blue_color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_button_back:
                finish();
                break;
        }
    }
}
