/*
 * Lets the user type an account and log in to the live site through LoginManager.getInstance().
 * The activity registers itself as the manager's listener in onCreate and unregisters in
 * onDestroy. A click on the login button sends the trimmed account to LoginManager.login. The
 * manager's onLogin callback is turned into a UI message, which handleUiMessage acts on. On
 * success the activity finishes; on failure the button is enabled again and the error text is
 * toasted.
 */
package com.quatelin.livemodule.liveshow.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoginItem;

/**
 * Live site login: the account is logged in to the live site (LoginManager); the page closes on
 * success and shows the error otherwise.
 */
public class LoginNewActivity extends BaseActionBarFragmentActivity implements IAuthorizationListener {

    /**
     * Values of Message.what passed from onLogin to handleUiMessage; any value other than
     * MSG_LOGIN_SUCCESS is handled as a failure.
     */
    private static final int MSG_LOGIN_SUCCESS = 1;
    private static final int MSG_LOGIN_FAIL = 2;

    private EditText accountEdit;
    private Button loginButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_login_new);
        setTitleText(getString(R.string.live_login_title));
        accountEdit = (EditText) findViewById(R.id.etAccount);
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        LoginManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnLogin) {
            String account = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(this, getString(R.string.live_login_account_empty));
                return;
            }
            // The button stays disabled while the request is pending, so a second tap cannot start
            // another login; only the failure branch of handleUiMessage enables it again.
            loginButton.setEnabled(false);
            showProgressDialog(getString(R.string.live_login_logining));
            LoginManager.getInstance().login(account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
        Message msg = Message.obtain();
        msg.what = isSuccess ? MSG_LOGIN_SUCCESS : MSG_LOGIN_FAIL;
        // errMsg rides along on success too, but only the failure branch reads it.
        msg.obj = errMsg;
        sendUiMessage(msg);
    }

    @Override
    public void onLogout(boolean isSuccess) {
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The progress dialog shown before the request is dismissed for both outcomes.
        dismissLoading();
        if (msg.what == MSG_LOGIN_SUCCESS) {
            finish();
        } else {
            loginButton.setEnabled(true);
            ToastUtil.showToast(this, (String) msg.obj);
        }
    }
}
