/*
 * Runs the sign-in screen opened from home: it collects an account, a password and, when needed, a
 * check code, passes them to the LoginManager singleton, and acts on the result. Login replies
 * arrive in OnLogin and check-code images in OnRequestData. Both wrap the result in a
 * RequestBaseResponse, tag it with a LoginRequestType ordinal and post it as a Message, so all
 * screen changes happen in onHandleMessage. onCreate reads the launch extras and registers with
 * LoginManager and WebSiteManager, and onDestroy removes both. The checkCodeRequired flag is set
 * when a check-code image arrives and decides whether attemptLogin demands a code.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.RFStyleUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.login.LoginAccountStoppedErrorActivity;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.dating.login.WebSiteUiUtil;
import com.quatelin.dating.passwordreset.PasswordResetActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.notify.QNNotifySendManager;

/**
 * 首页登录页处理
 */
public class LoginByHomeActivity extends BaseFragmentActivity implements LoginManager.OnLoginManagerCallback, OnRequestOriginalCallback,
        WebSiteManager.OnChangeWebsiteCallback,  SoftKeyboardSizeWatchLayout.OnResizeListener
{

    /**
     * Registered as a resize listener in initViews2 and removed in onDestroy; the null check there
     * covers teardown before the views exist.
     */
    private SoftKeyboardSizeWatchLayout keyboardLayout;
    //界面主视图相关
    private ImageView bgImage;
    private ImageView backButton;
    private CircularEditText accountInput;
    private CircularEditText passwordInput;
    private CircularEditText checkCodeInput;
    /**
     * Built in code, not from the layout, and placed at the right end of checkCodeInput; tapping
     * it asks for a new image.
     */
    private ImageView checkCodeImage;
    private Button loginButton;
    /**
     * Created in initViews2 and attached to the right side of passwordInput; its colour follows
     * the error state of the password field.
     */
    private TextView forgetPasswordText;


    /**
     * These stay empty unless the matching launch extra is present, because startWithCredentials
     * omits empty values.
     */
    private String presetAccount = "";
    private String presetPassword = "";
    /**
     * Becomes true only when a check-code reply carries an image. A reply without one sets it back
     * to false, and attemptLogin then accepts an empty code.
     */
    private boolean checkCodeRequired = false;
    private boolean autoLogin = false;

    /**
     * Extra keys written by startWithCredentials and read back in onCreate.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_PASSWORD = "pw";
    private static final String EXTRA_AUTO_LOGIN = "auto";

    /**
     * Only a stored account of type Default fills the fields; a null bean or any other type leaves
     * them as they are. The cursor is put after the account text, so for "abc" the selection is 3.
     */
    private void fillSavedAccount() {
        AccountInfoBean bean = LoginManager.getInstance().getAccountInfo();
        if (bean != null) {
            switch (bean.type) {
                case Default:
                    if (!TextUtils.isEmpty(bean.account)) {
                        accountInput.setText(bean.account);
                        accountInput.getEditor().setSelection(bean.account.length());
                    }
                    if (!TextUtils.isEmpty(bean.password)) {
                        passwordInput.setText(bean.password);
                    }
                    break;
            }
        }
    }

    private void refreshBackground() {
        //背景图
        WebSiteUiUtil.applyWebSiteBackground(bgImage);
    }

    /**
     * Checks the fields in a fixed order: account, then password, then the code if one is
     * required. Only the first empty field is marked in error, and the other two are reset, so at
     * most one field shows an error. The code text is sent even when no code is required. The
     * result comes back through OnLogin.
     */
    private void attemptLogin() {
        //校验输入
        if (TextUtils.isEmpty(accountInput.getTextString())) {
            accountInput.showError();
            passwordInput.resetUI();
            checkCodeInput.resetUI();
            return;
        } else if (TextUtils.isEmpty(passwordInput.getTextString())) {
            passwordInput.showError();
            accountInput.resetUI();
            checkCodeInput.resetUI();
            return;
        } else if (checkCodeRequired && TextUtils.isEmpty(checkCodeInput.getTextString())) {
            checkCodeInput.showError();
            accountInput.resetUI();
            passwordInput.resetUI();
            return;
        }

        // onHandleMessage dismisses this dialog before it handles any reply.
        showProgressDialog("Login...");
        String account = accountInput.getText();
        String password = passwordInput.getText();
        String chenckCodeStr = checkCodeInput.getText();
        LoginManager.getInstance().login(account, password, chenckCodeStr);
    }

    /**
     * With autoLogin the preset values replace the field contents, even when they are empty.
     * Without it the preset values are ignored and the stored account is used.
     */
    private void restorePresetCredentials() {
        if (autoLogin) {
            accountInput.setText(presetAccount);
            accountInput.getEditor().setSelection(presetAccount.length());
            passwordInput.setText(presetPassword);
        } else {
            fillSavedAccount();
        }
    }

    /**
     * The context is cast to Activity for the enter transition, so it must be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginByHomeActivity.class);
        context.startActivity(intent);
        WebSiteUiUtil.enterTransition((Activity)context);
    }

    /**
     * An empty account or password is left out of the intent, so onCreate keeps its "" defaults.
     * The autoLogin flag is always written.
     */
    public static void startWithCredentials(Context context, String account, String password, boolean autoLogin) {
        Intent intent = new Intent(context, LoginByHomeActivity.class);
        if (!TextUtils.isEmpty(account)) {
            intent.putExtra(EXTRA_ACCOUNT, account);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra(EXTRA_PASSWORD, password);
        }
        intent.putExtra(EXTRA_AUTO_LOGIN, autoLogin);
        context.startActivity(intent);
        WebSiteUiUtil.enterTransition((Activity)context);
    }

    /**
     * The background view is updated through runOnUiThread. The site arguments are not used,
     * because WebSiteUiUtil picks the background itself.
     */
    @Override
    public void OnChangeWebsite(WebSiteConfigManager.WebSiteType webSiteType, String unifyServer, String siteServer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBackground();
            }
        });
    }

    /**
     * The body is the LoginItem on success and the LoginErrorItem on failure; onHandleMessage
     * reads only errno and errmsg from it.
     */
    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg,
                        LoginItem loginItem, LoginErrorItem errItem) {
        Message msg = Message.obtain();
        RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg,null);
        if(isSuccess){
            msg.what = LoginRequestType.REQUEST_SUCCESS.ordinal();
            baseResponse.body = loginItem;
        }else{
            msg.what = LoginRequestType.REQUEST_FAIL.ordinal();
            baseResponse.body = errItem;
        }
        msg.obj = baseResponse;
        sendHandlerMessage(msg);
    }

    @Override
    public void OnLogout( boolean isKickoff) {
        //不处理
    }

    /**
     * On success an empty byte array leaves the body null. BitmapFactory.decodeByteArray also
     * returns null for bytes it cannot decode. In both cases onHandleMessage treats the reply as
     * "no code needed".
     */
    @Override
    public void OnRequestData(boolean isSuccess, String errno, String errmsg, byte[] bodyData) {
        Message msg = Message.obtain();
        RequestBaseResponse baseResponse = new RequestBaseResponse(isSuccess, errno, errmsg, null);
        if(isSuccess){
            msg.what = LoginRequestType.REQUEST_CHECKCODE_SUCCESS.ordinal();
            if(bodyData.length!=0){
                baseResponse.body = BitmapFactory.decodeByteArray(bodyData, 0, bodyData.length);
            }
        }else{
            msg.what = LoginRequestType.REQUEST_CHECKCODE_FAIL.ordinal();
        }
        msg.obj = baseResponse;
        handler.sendMessage(msg);
    }

    @Override
    public void OnSoftClose() {

    }

    @Override
    public void OnSoftPop(int keyboardHeight) {
        // Stores the measured keyboard height through KeyBoardManager for later use.
        KeyBoardManager.saveKeyboardHeight(activity,keyboardHeight);
    }

    /**
     * Message.what carries the ordinal and onHandleMessage maps it back with values()[what]. Every
     * message reaching that handler must therefore carry one of these ordinals.
     */
    private enum LoginRequestType{
        REQUEST_SUCCESS,
        REQUEST_FAIL,
        REQUEST_CHECKCODE_SUCCESS,
        REQUEST_CHECKCODE_FAIL,
        REQUEST_ONLINE_SUCCESS,
        REQUEST_ONLINE_FAIL,
        REQUEST_WEBSITES_FAIL
    }

    /**
     * Disables the image until a check code reply re-enables it and clears the typed code.
     * Every in-flight RequestJni request is cancelled before a new image is asked for; the reply
     * arrives in OnRequestData.
     */
    public void refreshCheckCode(){

        checkCodeImage.setClickable(false);
        checkCodeInput.setText("");
        RequestJni.StopAllRequest();
        RequestJniAuthorization.GetCheckCode(false, LoginByHomeActivity.this);
    }

    /**
     * The exit transition runs after every finish path (back button, successful login, LOGINED
     * status), matching the enter transition in the start methods.
     */
    @Override
    public void finish() {
        super.finish();
        WebSiteUiUtil.exitTransition(this);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_login_by_home);

        // 解决键盘弹出时，导致布局移动页面显示残缺
        AndroidBug5497Workaround.assistActivity(this, true);
        keyboardLayout = (SoftKeyboardSizeWatchLayout) findViewById(R.id.sl_root);
        keyboardLayout.addOnResizeListener(this);

        //背景图
        bgImage = (ImageView)findViewById(R.id.img_bg);
        // The background is pinned to the full screen height rather than to whatever height its
        // parent gives it.
        int screenHeight = DisplayUtil.getScreenHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgImage.getLayoutParams();
        layoutParams.height = screenHeight;

        backButton = findViewById(R.id.img_back);
        // onCreate makes the status bar fully transparent, so the back button is pushed down by
        // the status bar height to stay clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            flp.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshBackground();

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        accountInput = (CircularEditText)findViewById(R.id.cdt_account);
        passwordInput = (CircularEditText)findViewById(R.id.cdt_pw);
        passwordInput.setPassword();
        // The forget-password text turns white while the password field shows an error and returns
        // to the hint colour otherwise.
        RFStyleUtil.addCircularEditTextListener(passwordInput, new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onClickedToResetUI() {
                //NOP
            }

            @Override
            public void onShowError() {
                forgetPasswordText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }

            @Override
            public void onShowNormal() {
                forgetPasswordText.setTextColor(ContextCompat.getColor(activity, R.color.login_hint_txt));
            }
        });
        checkCodeInput = (CircularEditText)findViewById(R.id.cdt_code);
        // The code field stays hidden until a check-code reply arrives or the server reports a
        // wrong code.
        checkCodeInput.setVisibility(View.GONE);
        checkCodeInput.addCircularEditTextEventListener(new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onClickedToResetUI() {

            }

            @Override
            public void onShowError() {
                // When the code field shows an error, the other two fields are reset so that only
                // one error is visible.
                accountInput.resetUI();
                passwordInput.resetUI();
            }

            @Override
            public void onShowNormal() {

            }
        });

        forgetPasswordText = new TextView(activity);
        forgetPasswordText.setText(R.string.login_forget_password);
        // setTextSize(float) takes sp, so the pixel dimension is converted back to sp first.
        forgetPasswordText.setTextSize(DisplayUtil.px2sp(activity,
                getResources().getDimensionPixelSize(R.dimen.dimen_size_14sp)));
        RFStyleUtil.setForgetTextColor(activity, forgetPasswordText, passwordInput);
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordResetActivity.start(activity);
            }
        });
        passwordInput.addRightView(forgetPasswordText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        checkCodeImage = new ImageView(activity);
        checkCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCheckCode();
            }
        });
        // The check-code image is shown at 80dp by 30dp inside the code field.
        checkCodeInput.addRightView(checkCodeImage, activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp),
                activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Runs for every message, including check-code replies, so a progress dialog shown by
        // attemptLogin or onCreate is closed on any reply.
        dismissProgressDialogs();
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        switch (LoginRequestType.values()[msg.what]) {
            case REQUEST_SUCCESS:
                //登录成功，进入首页
                HomeActivity.launch(activity);
                finish();
                break;
            case REQUEST_FAIL:
                // A string switch needs a non-null errno, so failure replies must always carry
                // one.
                switch (response.errno){
                    case "LOCAL_ERROR_CODE_VALID_SITE_NULL":
                        LoginNoAuthErrorActivity.start(activity);
                        break;
                    case "LOCAL_ERROR_CODE_TIMEOUT":
                    case "LOCAL_ERROR_CODE_PARSEFAIL":
                        //超时|解析异常
                        ToastUtil.showToast(activity, response.errmsg);
                        break;
                    case "MBCE1001":
                        //提示用户名或者密码输入错误
                        accountInput.showError();
                        passwordInput.showError();
                        checkCodeInput.resetUI();
                        break;
                    case "MBCE1002":
                        //登录账号异常
                        LoginAccountStoppedErrorActivity.launch(activity);
                        break;
                    case "MBCE1003":
                        //登录账号被禁用
                        String helpurl2 =
                                WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost()+getResources().getString(R.string.login_forbid_help2);
                        startActivity(WebViewActivity.createIntent(activity, getResources().getString(R.string.sign_in_help),helpurl2));
                        break;
                    case "MBCE1004":
                        LoginNoAuthErrorActivity.start(activity);
                        break;
                    case "MBCE1006":
                        //未激活
                        startActivityForResult(new Intent(activity, ReactivateProfileActivity.class), ReactivateProfileActivity.REQUEST_REACTIVATE);
                        break;
                    // The field is shown and cleared here; the refresh below then loads a new
                    // image.
                    case "MBCE1012":
                    case "MBCE1013":
                        //Check Code 错误，刷新
                        checkCodeInput.showError();
                        checkCodeInput.setVisibility(View.VISIBLE);
                        checkCodeInput.setText("");
                        accountInput.resetUI();
                        passwordInput.resetUI();
                        break;
                    default:
                        ToastUtil.showToast(activity, response.errmsg);
                        break;
                }
                // This runs after the errno switch for every failure except a local timeout, so a
                // wrong password, for example, both marks the fields and reloads the image.
                // refreshCheckCode also clears the typed code.
                if(!TextUtils.isEmpty(response.errno)
                        && !response.errno.equals("LOCAL_ERROR_CODE_TIMEOUT")){
                    //超时错误不刷新验证码
                    refreshCheckCode();
                }
                break;
            // The code field becomes visible even when no image arrives. A non-null bitmap makes
            // the code mandatory; a null body hides the image and turns the requirement off again.
            case REQUEST_CHECKCODE_SUCCESS:
                checkCodeInput.setVisibility(View.VISIBLE);
                checkCodeRequired = true;
                checkCodeImage.setClickable(true);
                if (response != null && response.body != null) {
                    Bitmap bitmap = (Bitmap)response.body;
                    checkCodeImage.setImageBitmap(bitmap);
                    checkCodeImage.setVisibility(View.VISIBLE);
                } else {
                    checkCodeRequired = false;
                    checkCodeImage.setVisibility(View.GONE);
                }
                break;
            // The image is made clickable again so the user can retry. Only timeout and parse
            // errors show a toast; other codes are silent.
            case REQUEST_CHECKCODE_FAIL:
                checkCodeImage.setClickable(true);
                switch (response.errno) {
                    case "LOCAL_ERROR_CODE_TIMEOUT":
                    case "LOCAL_ERROR_CODE_PARSEFAIL":
                        //超时|解析异常
                        ToastUtil.showToast(activity, response.errmsg);
                        break;
                }
                break;
            // Here the timeout code checked before refreshing is
            // "COMMON_LOCAL_ERROR_CODE_TIMEOUT". The toast below is shown for every code except
            // frozen and prohibited, so "COMMON_USERNAME_PASSWORD_ERROR" both marks the fields and
            // shows errmsg.
            case REQUEST_WEBSITES_FAIL :
                switch (response.errno){
                    case "COMMON_LOGIN_UNABLE_ERROR":
                        //登录账号异常
                        LoginAccountStoppedErrorActivity.launch(activity);
                        break;
                    case "COMMON_ACCOUNT_FROZEN":
                        //登录账号被禁用
                        String helpurl2 =
                                WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost()+getResources().getString(R.string.login_forbid_help2);
                        startActivity(WebViewActivity.createIntent(activity, getResources().getString(R.string.sign_in_help),helpurl2));
                        break;
                    case "COMMON_SUBSTATION_LOGIN_PROHIBITED":
                        //登陆子站点被禁用
                        String helpurl3 = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost()+getResources().getString(R.string.login_forbid_help3);
                        startActivity(WebViewActivity.createIntent(activity, getResources().getString(R.string.sign_in_help),helpurl3));
                        break;
                    case "COMMON_VERIFYCODE_INVALID":
                        //Check Code 错误，刷新
                        checkCodeInput.setVisibility(View.VISIBLE);
                        checkCodeInput.showError();
                        checkCodeInput.setText("");
                        accountInput.resetUI();
                        passwordInput.resetUI();
                        break;
                    case "COMMON_USERNAME_PASSWORD_ERROR":
                        //提示用户名或者密码输入错误
                        accountInput.showError();
                        passwordInput.showError();
                        checkCodeInput.resetUI();
                        break;
                    default:
                        break;
                }
                if(!TextUtils.isEmpty(response.errno) && !response.errno.equals("COMMON_LOCAL_ERROR_CODE_TIMEOUT")){
                    //超时错误不刷新验证码
                    refreshCheckCode();
                }

                if(!"COMMON_ACCOUNT_FROZEN".equals(response.errno)
                        && !"COMMON_SUBSTATION_LOGIN_PROHIBITED".equals(response.errno)){
                    //不提示 账号暂停使用
                    Log.i("Tobin","LoginByHomeActivity 取可用站点失败 Toast");
                    ToastUtil.showToast(activity, response.errmsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * After a successful reactivation the login is retried with whatever the fields hold at that
     * moment. Cancelling or going back triggers nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ReactivateProfileActivity.REQUEST_REACTIVATE
                && resultCode == ReactivateProfileActivity.RESULT_REACTIVATED) {
            //账号重新激活成功,尝试登录
            attemptLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.transparent_full);
        // If an extra is absent the field keeps its default: "" for the strings and false for
        // autoLogin.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_ACCOUNT)) {
                presetAccount = intent.getStringExtra(EXTRA_ACCOUNT);
            }
            if (intent.hasExtra(EXTRA_PASSWORD)) {
                presetPassword = intent.getStringExtra(EXTRA_PASSWORD);
            }
            if (intent.hasExtra(EXTRA_AUTO_LOGIN)) {
                autoLogin = intent.getBooleanExtra(EXTRA_AUTO_LOGIN, false);
            }
        }
        restorePresetCredentials();

        // Registration happens before the status check, so a login started just below still
        // reports back to this activity.
        LoginManager.getInstance().addListener(LoginByHomeActivity.this);
        WebSiteManager.getInstance().addCallback(this);

        // NONE either fetches a check code or logs in at once with the preset credentials.
        // LOGINING only shows progress and waits for the reply already pending. LOGINED closes the
        // screen right away.
        switch (LoginManager.getInstance().getLoginStatus()) {
            case NONE :
                if (!autoLogin) {
                    refreshCheckCode();
                } else {
                    attemptLogin();
                }
                break;
            case LOGINING :
                showProgressDialog("Logining...");
                break;
            case LOGINED :
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both registries must drop this activity, or they would keep calling back into a
        // destroyed screen.
        LoginManager.getInstance().removeListener(LoginByHomeActivity.this);
        WebSiteManager.getInstance().removeCallback(this);
        if (keyboardLayout!=null) {
            keyboardLayout.removeOnResizeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // QpidApplication.unusedCount is compared as a time in seconds. With unusedCount 1000 and
        // a current time of 4000 the difference is 3000, which is within 3600, so the dialog is
        // shown.
        int nowtime = (int) (System.currentTimeMillis() / 1000);
        int diff = nowtime- QpidApplication.unusedCount;
        if(QpidApplication.debugEnabled && diff<=3600) {
            MaterialDialogAlert dialog = new MaterialDialogAlert(this);
            // The dialog shows QpidApplication.extraInfo when it is set and the kickoff string
            // otherwise.
            if (!TextUtils.isEmpty(QpidApplication.extraInfo)){
                dialog.setMessage(QpidApplication.extraInfo);
            }else{
                dialog.setMessage(getString(R.string.livechat_kickoff_by_other));
            }
            dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }));
            dialog.show();
        }
        // Kickoff notifications are cleared on every resume, whether or not the dialog is shown.
        QNNotifySendManager.getInstance().cancelAll(NotificationTypeEnum.KICKOFF_NOTIFICATION);

        // Clearing the flag means the dialog appears at most once until something sets it again.
        QpidApplication.debugEnabled = false;
    }
}
