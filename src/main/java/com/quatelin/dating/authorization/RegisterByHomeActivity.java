/*
 * Shows the landing screen for signing up or logging in, and sends the user to a stored link once
 * login succeeds. onCreate reads the optional link from the intent, then registers with
 * LoginManager. It routes straight through if the user is already logged in, or opens the login
 * screen when the saved login parameters are of the Default type. LoginManager reports results
 * through OnLogin, which posts a message to the activity's handler. onHandleMessage then either
 * opens the link and closes, or picks a follow-up screen or toast from the error code. The
 * listener is removed on back press and in onDestroy.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.home.UrlRouter;
import com.quatelin.dating.login.WebSiteUiUtil;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

public class RegisterByHomeActivity extends BaseFragmentActivity implements LoginManager.OnLoginManagerCallback {

    /**
     * Message codes for OnLogin results: failure messages carry a LoginResult in obj, while
     * success messages carry nothing.
     */
    public static final int WHAT_FAILURE = 0;
    public static final int WHAT_SUCCESS = 1;
    public static final String EXTRA_PARAM = "param";
    public static void start(Context context) {
        startWithParam(context, null);
    }

    /**
     * The extra is always put, even when param is null, so onCreate's hasExtra check passes and
     * reads back null in that case.
     */
    public static void startWithParam(Context context, String param) {
        Intent intent = new Intent(context, RegisterByHomeActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        context.startActivity(intent);
        // The context must be an Activity, because it is cast for the enter transition and any
        // other Context throws ClassCastException.
        WebSiteUiUtil.enterTransition((Activity) context);
    }

    private View contentView;
    private ImageView backImageView;
    private TextView tipTextView;
    private Button signUpButton;
    private Button logInButton;

    /**
     * Link handed to UrlRouter after a successful or already-existing login; it stays null when
     * the activity was started without one.
     */
    private String param = null;

    @Override
    public void finish() {
        super.finish();
        WebSiteUiUtil.exitTransition(this);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_default_new);
        contentView = findViewById(R.id.act_default_new_ll_content);
        backImageView = findViewById(R.id.act_default_new_back_image);
        tipTextView = findViewById(R.id.act_default_new_tv_tip);
        signUpButton = findViewById(R.id.act_default_new_tv_signUp);
        logInButton = findViewById(R.id.act_default_new_tv_logIn);

        signUpButton.setOnClickListener(this);
        logInButton.setOnClickListener(this);

        contentView.setVisibility(View.VISIBLE);
        // The background image is stretched to the full screen height; its layout params must be
        // FrameLayout.LayoutParams or the cast fails.
        int screenHeight = DisplayUtil.getScreenHeight(this);
        FrameLayout.LayoutParams backImageLayoutParams =
                (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        backImageLayoutParams.height = screenHeight;

        WebSiteUiUtil.setTermsPolicyText(activity, tipTextView, ContextCompat.getColor(this, R.color.white));
        WebSiteUiUtil.applyWebSiteBackground(backImageView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_default_new_tv_signUp: {
                RegisterByEmailNewActivity.launch(activity);
            }break;

            case R.id.act_default_new_tv_logIn: {
                openLogin();
            }break;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Progress dialogs are dismissed before branching, so they close for both success and
        // failure.
        dismissProgressDialogs();
        switch (msg.what) {
            case WHAT_FAILURE: {
                LoginResult result = (LoginResult) msg.obj;

                // Two codes open the Facebook registration or Facebook password screen, the latter
                // receiving the error item. Two codes end with no feedback at all. Any other code
                // shows the server message as a toast, but only when it is non-empty.
                switch (result.errorCode) {
                    case "MBCE64001": {
                        Intent registerIntent = new Intent(this, RegisterByFacebookActivity.class);
                        startActivity(registerIntent);
                    }break;
                    case "MBCE64002": {
                        Intent intent = new Intent(this, RegisterFacebookPasswordActivity.class);
                        intent.putExtra(RegisterFacebookPasswordActivity.EXTRA_PASSWORD, result.loginErrorItem);
                        startActivity(intent);
                    }break;
                    case "MBCE1003":
                    case "MBCE1004":
                        break;
                    default: {
                        if(!TextUtils.isEmpty(result.errorMessage)){
                            ToastUtil.showToast(activity, result.errorMessage);
                        }
                    }break;
                }
            }break;

            case WHAT_SUCCESS: {
                UrlRouter urlRouter = new UrlRouter(this);
                // The stored link is opened before finishing, so the user lands on it rather than
                // back on this screen.
                urlRouter.openLink(this.param);
                finish();
            }break;
        }
    }

    /**
     * Bundles the OnLogin arguments so one object can travel in Message.obj to the handler.
     */
    private class LoginResult{
        public String errorCode;
        public String errorMessage;
        public LoginItem loginItem;
        public LoginErrorItem loginErrorItem;

        public LoginResult(String errorCode, String errorMessage, LoginItem loginItem,
                           LoginErrorItem loginErrorItem) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.loginItem = loginItem;
            this.loginErrorItem = loginErrorItem;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.transparent_full);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_PARAM)) {
            param = intent.getStringExtra(EXTRA_PARAM);
        }
        // Registered before the status check, so a login finishing while the login screen is open
        // still reaches OnLogin here.
        LoginManager.getInstance().addListener(this);

        // An existing session skips the landing screen entirely: the link is routed and the
        // activity closes at once.
        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED) {
            UrlRouter urlRouter = new UrlRouter(this);
            urlRouter.openLink(this.param);
            finish();
        } else {
            LoginParam loginParam = LoginManager.getInstance().getLoginParam();
            if (loginParam != null) {
                // Only the Default login type opens the login screen automatically; other types,
                // or no saved parameters, leave this screen showing.
                switch (loginParam.type) {
                    case Default: {
                        openLogin();
                    }break;
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().removeListener(this);
        param = "";
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The listener is dropped before finishing so no login result is handled while the
            // activity closes; onDestroy removes it again.
            LoginManager.getInstance().removeListener(this);
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void openLogin() {
        LoginByHomeActivity.start(activity);
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem loginItem,
                        LoginErrorItem loginErrorItem) {
        LoginResult loginResult = new LoginResult(errno, errmsg, loginItem, loginErrorItem);
        Message msg = Message.obtain();
        // A success message gets no obj, so the WHAT_SUCCESS branch must not read msg.obj.
        if (isSuccess) {
            msg.what = WHAT_SUCCESS;
        }else{
            msg.what = WHAT_FAILURE;
            msg.obj = loginResult;
        }
        this.sendHandlerMessage(msg);
    }

    @Override
    public void OnLogout(boolean isKickoff) {

    }
}
