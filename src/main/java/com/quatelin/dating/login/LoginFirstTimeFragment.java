/*
 * Runs the login screen: it checks the account, password and optional verify code fields, picks a
 * site and a login path, sends the login and turns each result into UI changes. A button tap
 * enters attemptLogin, which picks one of three routes: the current site when a saved account was
 * filled in, the configured default site in single-site builds, or a server lookup of the
 * account's valid sites. loginWithSite then calls either the current website module's login or,
 * for the multi-site type, the device-id based native login. Login, verify code and site lookup
 * results are wrapped in a RequestBaseResponse inside a Message whose what is a LoginResultMessage
 * ordinal, and handleUiMessage decodes them. loginType, webSiteType and validSiteIds are set
 * before a request and read again when its success arrives.
 */
package com.quatelin.dating.login;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.ValidSiteIdItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.RFStyleUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.CoreManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.ValidSiteIdItemConverter;
import com.quatelin.core.sitemanager.ValidSiteManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.home.UrlRouter;
import com.quatelin.dating.passwordreset.PasswordResetActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;

public class LoginFirstTimeFragment extends BaseNavFragment implements OnAuthorizationCallback,
        OnGetVerifyCodeCallback, SoftKeyboardSizeWatchLayout.OnResizeListener {

    public static String paramNormalLoginKey = "KEY_PARAM_IS_NORMAL_LOGIN";
    /**
     * Bundle key under which readArguments finds the URL to open after a successful login.
     */
    public static String paramUrlKey = "KEY_PARAM_URL";


    //登陆UI回调结果
    private enum LoginResultMessage{
        /**
         * Ordinals of these constants travel in Message.what and are turned back with
         * values()[msg.what] in handleUiMessage, so each sender and the handler must use this same
         * enum; REQUEST_FAIL and REQUEST_WEBSITES_FAIL share one branch there.
         */
        REQUEST_SUCCESS,
        REQUEST_FAIL,
        REQUEST_CHECKCODE_SUCCESS,
        REQUEST_CHECKCODE_FAIL,
        REQUEST_ONLINE_SUCCESS,
        REQUEST_ONLINE_FAIL,
        REQUEST_WEBSITES_FAIL,
    }

    private Button loginButton;
    private CircularEditText accountEdit;
    private CircularEditText passwordEdit;
    private TextView forgetPasswordText;
    private CircularEditText verifyCodeEdit;
    private ImageView verifyCodeImage;

    /**
     * Becomes true when a verify code image arrives and false again when an empty image result
     * comes back; attemptLogin insists on the code field only while it is true.
     */
    private boolean verifyCodeRequired = false;
    private SoftKeyboardSizeWatchLayout keyboardWatchLayout;

    /**
     * Field text stashed in onDestroyView and written back in onResume when non-empty, so typed
     * input outlives the view while the fragment instance remains.
     */
    private String savedAccount;
    private String savedPassword;
    private String savedVerifyCode;

    /**
     * Chosen by attemptLogin or by the valid-site lookup before each request; loginWithSite reads
     * it to pick the request path, and the success branch of handleUiMessage reads it again to
     * choose between switching the core site and opening site selection.
     */
    private ValidSiteManager.LoginType loginType = ValidSiteManager.LoginType.OneValidWebSite;
    private WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
    /**
     * Filled only by a successful valid-site lookup and handed to the site selection screen when
     * the login type is multi-site.
     */
    private ArrayList<ValidSiteIdItem> validSiteIds;

    /***
     * 是否使用缺省站点登录（默认True）
     * 回显已保存的账号后为False，使用当前站点登录
     */
    private boolean useDefaultWebSite = true;

    /**
     * 登录后跳转url
     */
    private String redirectUrl = "";

    /**
     * Snapshots the field text at the time of the call with the given user id, an empty access
     * token and the Default type; the success branch saves it locally and passes it to site
     * selection.
     */
    private AccountInfoBean buildAccountInfo(String uid){
        AccountInfoBean accountInfoBean = new AccountInfoBean();
        accountInfoBean.account = accountEdit.getTextString();
        accountInfoBean.password = passwordEdit.getTextString();
        accountInfoBean.type = AccountInfoBean.LoginType.Default;
        accountInfoBean.accessToken = "";
        accountInfoBean.userId = uid;
        return accountInfoBean;
    }

    /**
     * 回显保存的Email账号
     */
    private void fillSavedAccount(){
        //获取保存的账号信息
        AccountInfoBean accountInfoBean = LoginManager.getInstance().getAccountInfo();
        if(accountInfoBean != null){
            switch (accountInfoBean.type){
                case Default:
                    // Only a non-empty saved account switches the next login to the current site;
                    // a saved password alone leaves useDefaultWebSite true, and saved accounts of
                    // any other type are not shown.
                    if(!TextUtils.isEmpty(accountInfoBean.account)){
                        accountEdit.setText(accountInfoBean.account);
                        useDefaultWebSite = false;
                    }
                    if(!TextUtils.isEmpty(accountInfoBean.password)){
                        passwordEdit.setText(accountInfoBean.password);
                    }
                    break;
            }
        }
    }

    /**
     * 刷新验证码
     */
     private void refreshVerifyCode() {
        // Tapping the image stays disabled until a verify code result re-enables it, so
        // repeated taps cannot queue several code requests.
        verifyCodeImage.setClickable(false);
        // A new image invalidates whatever was typed for the old one.
        verifyCodeEdit.setText("");
        // Every pending native request is stopped, not just earlier code requests, before the
        // current website module is asked for a new image that comes back through onGetVerifyCode.
        RequestJni.StopAllRequest();
        WebSiteConfigManager.getInstance().getCurrentWebsiteModule().getVerifyCode(this);
    }

    /**
     * 发送登录请求
     */
    private void loginWithSite(){
        // Stays up until handleUiMessage runs, because it hides the dialog before looking at any
        // message.
        showLoadingDialog("");
        // Multi-site logins take the device-id path; OneValidWebSite and UTMWebSite go to the
        // current website module's login with the three field values.
        if(loginType == ValidSiteManager.LoginType.MultiValidWebSite){
            loginWithDeviceId();
        }else{
            //单站点登录
            WebSiteConfigManager.getInstance().getCurrentWebsiteModule().login(
                    accountEdit.getTextString(),
                    passwordEdit.getTextString(),
                    verifyCodeEdit.getTextString()
            );
        }
    }

    /**
     * 获取设备号后登录
     */
    private void loginWithDeviceId() {
        // The device id arrives asynchronously, so the field text read inside the callback is
        // whatever the fields hold at that moment, not at the tap.
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String uniqueDeviceId) {

                //获取AppsflyerId
                String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);

                //调用对应站点Core接口
                RequestJniAuthorization.Login(accountEdit.getTextString(),
                        passwordEdit.getTextString(),
                        verifyCodeEdit.getTextString(),
                        uniqueDeviceId, String.valueOf(QpidApplication.versionCode), Build.MODEL, Build.MANUFACTURER,
                        appsflyerId, "",
                        SiteAuthManager.getInstance().isEnabled(),
                        new OnLoginCallback() {
                            @Override
                            public void OnLogin(boolean isSuccess, String errnostr,
                                                String errno, LoginItem loginItem) {
                                // Stays empty when the native call returns no LoginItem, for
                                // instance on failure.
                                String strManId = "";
                                if (loginItem!=null) {
                                    strManId = loginItem.manid;
                                }

                                // LoginManager gets the raw result, including a possibly null
                                // loginItem, on success and failure alike, before the fragment's
                                // own handling.
                                LoginManager.getInstance().handleLoginResult(
                                        accountEdit.getTextString(),
                                        passwordEdit.getTextString(),
                                        "", LoginParam.LoginType.Default, loginItem);

                                // The native code is mapped to a COMMON_ key first, e.g.
                                // "MBCE1001" becomes "COMMON_USERNAME_PASSWORD_ERROR", which
                                // handleUiMessage shows as errors on both the account and password
                                // fields; the third value ends up as the toast text.
                                onLogin(isSuccess, mapErrorCode(errnostr), errno, strManId);
                            }
                        });
            }
        });
    }

    /**
     * 是否单站点登录
     * @return true - 单站点； false - 非单站点
     */
    private boolean isSingleSiteMode(){
        // A build with the enabledMultiSite resource set to false counts as single-site.
        return !getResources().getBoolean(R.bool.enabledMultiSite);
    }

    /**
     * 验证登录信息
     * 通过获取有效站点接口，获取有效站点，如果错误提示错误信息，
     * 如果有两个以上提示多站点登录，如果只有一个站点，直接进行普通登录
     */
    private void attemptLogin() {
        //显示错误信息
        if(TextUtils.isEmpty(accountEdit.getTextString())){
            // Checks stop at the first empty field, in the order account, password, verify code;
            // that field shows its error, the other two are reset and no request is sent.
            accountEdit.showError();
            passwordEdit.resetUI();
            verifyCodeEdit.resetUI();
        } else if(TextUtils.isEmpty(passwordEdit.getTextString())){
            passwordEdit.showError();
            accountEdit.resetUI();
            verifyCodeEdit.resetUI();
        } else if(verifyCodeRequired
                && TextUtils.isEmpty(verifyCodeEdit.getTextString())){
            verifyCodeEdit.showError();
            accountEdit.resetUI();
            passwordEdit.resetUI();
        } else{
            // 单站点，直接请求登录接口，多站点，请求API接口，获取有效站点
            if(!useDefaultWebSite) {//单站点登录
                // A filled-in saved account logs in on the site that is current now, skipping both
                // the default site and the site lookup.
                webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
                loginType = ValidSiteManager.LoginType.OneValidWebSite;
                loginWithSite();
            }else{
                if(isSingleSiteMode()){
                    // The default site id resource is turned into a site type through its string
                    // form and applied before the login request, so the request goes to that site.
                    int iDefaultSite = mContext.getResources().getInteger(R.integer.defaultSiteId);
                    WebSiteConfigManager.WebSiteType websiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(iDefaultSite));
                    WebSiteManager.getInstance().applyWebsite(websiteType);
                    loginType = ValidSiteManager.LoginType.OneValidWebSite;
                    webSiteType = websiteType;
                    loginWithSite();
                }else{
                    //带1个以上站点的登录
                    showLoadingDialog("");
                    // Asks the server which sites this account may use; each of the three listener
                    // outcomes hides the loading dialog before acting.
                    LiveShowManager.getInstance()
                            .getUserValidSite(
                                accountEdit.getTextString(),
                                passwordEdit.getTextString(),
                                true,
                                new OnGetValidSiteResultListener() {
                                    @Override
                                    public void onFailed(String errno, String errmsg) {
                                        // Nothing is sent once the fragment has no activity; the
                                        // errno is passed on unmapped, so the COMMON_ cases in the
                                        // failure branch match only if the server already uses
                                        // those keys, otherwise the toast still shows errmsg.
                                        if (getActivity() != null) {
                                            hideLoadingDialog();
                                            Message msg = Message.obtain();
                                            RequestBaseResponse response = new RequestBaseResponse(false, errno, errmsg, null);
                                            msg.what = LoginResultMessage.REQUEST_WEBSITES_FAIL.ordinal();
                                            msg.obj = response;
                                            sendUiMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void onNoValidSite() {
                                        //如没有可用站点，提示"此账号无权限登录"
                                        hideLoadingDialog();
                                        // With no usable site the login stops here and the
                                        // no-permission screen is opened instead.
                                        LoginNoAuthErrorActivity.start(mContext);
                                    }

                                    @Override
                                    public void onSuccess(ArrayList<ValidSiteIdItem> arrayList) {
                                        hideLoadingDialog();
                                        // Kept for the site selection screen; ValidSiteManager
                                        // then supplies the login type and site that decide the
                                        // path in loginWithSite.
                                        validSiteIds = arrayList;

                                        //选择网站或选择默认网站并处理
                                        loginType = ValidSiteManager.getInstance().getLoginType();
                                        webSiteType = ValidSiteManager.getInstance().getWebSiteType();
                                        loginWithSite();
                                    }
                                });
                }
            }

        }


    }



    /**
     * 登录错误码映射处理
     * @param errorCode
     * @return
     */
    private String mapErrorCode(String errorCode){
        // Any code outside the table maps to COMMON_LOCAL_ERROR_CODE_PARSEFAIL, and MBCE1012 and
        // MBCE1013 both map to COMMON_VERIFYCODE_INVALID; errorCode must not be null, because a
        // switch on a null String throws NullPointerException.
        String resErrCode;
        switch (errorCode){
            case "LOCAL_ERROR_CODE_TIMEOUT":
                resErrCode = "COMMON_LOCAL_ERROR_CODE_TIMEOUT";
                break;
            case "MBCE1001":
                resErrCode = "COMMON_USERNAME_PASSWORD_ERROR";
                break;
            case "MBCE1002":
                resErrCode = "COMMON_LOGIN_UNABLE_ERROR";
                break;
            case "MBCE1003":
                resErrCode = "COMMON_ACCOUNT_FROZEN";
                break;
            case "MBCE1004":
                resErrCode = "COMMON_SUBSTATION_LOGIN_PROHIBITED";
                break;
            case "MBCE1012":
            case "MBCE1013":
                resErrCode = "COMMON_VERIFYCODE_INVALID";
                break;
            default:
                resErrCode = "COMMON_LOCAL_ERROR_CODE_PARSEFAIL";
                break;
        }
        return resErrCode;
    }



    @Override
    protected void readArguments() {
        super.readArguments();
        // A missing key gives a null URL, which the TextUtils.isEmpty checks treat like an empty
        // one.
        redirectUrl = getArguments().getString(paramUrlKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_firsttime;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        // msg.what must be an ordinal of LoginResultMessage, or the values() lookup throws.
        switch (LoginResultMessage.values()[msg.what]){
            case REQUEST_SUCCESS:{

                // The body is the man id carried by onLogin; it becomes the user id saved with the
                // account.
                String uid = response != null? (String)response.body : "";

                //保存/修改账号信息
                AccountInfoBean accountInfoBean = buildAccountInfo(uid);
                if(accountInfoBean != null) {
                    new LocalCorePreferenceManager(mContext).saveAccountInfo(accountInfoBean);
                }

                //跳转相关页面
                if (!TextUtils.isEmpty(redirectUrl)) {
                    new UrlRouter(getActivity()).openLink(redirectUrl);
                    finishActivity();
                } else {
                    // Single-site and UTM logins switch the core to webSiteType through a site
                    // change URL built for that site, then close the activity.
                    if (loginType == ValidSiteManager.LoginType.OneValidWebSite
                            || loginType == ValidSiteManager.LoginType.UTMWebSite) {
                        //切换core站点
                        String strSSODomain = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
                        CoreManager.getInstance().loginWebSite(webSiteType, "", strSSODomain, false);

                        //首页处理
                        finishActivity();
                    } else if (loginType == ValidSiteManager.LoginType.MultiValidWebSite) {
                        // Multi-site logins stay in this activity and navigate to site selection
                        // with the converted valid sites and the account just built.
                        NavController navController = Navigation.findNavController(this.loginButton);
                        Bundle passthroughArgs =
                                LoginWebsiteSelectFragment.createArguments(ValidSiteIdItemConverter.toRequestItems(validSiteIds), accountInfoBean);
                        navController.navigate(R.id.action_fragmentLoginFirstTime_to_fragmentLoginWebsiteSelect, passthroughArgs);
                    }
                }
            }break;
            case REQUEST_FAIL:
            case REQUEST_WEBSITES_FAIL:{
                //1.检查是否需要验证码，2.刷新验证码，3.显示错误提示
                switch (response.errno){
                    case "COMMON_USERNAME_PASSWORD_ERROR"://"用户名或密码错误"
                        accountEdit.showError();
                        passwordEdit.showError();
                        verifyCodeEdit.resetUI();
                        break;
                    case "COMMON_ACCOUNT_FROZEN"://账号被冻结
                        // Help page address is the current site's app host followed by a path
                        // taken from a string resource, opened in WebViewActivity.
                        String helpUrl = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost()
                                + getResources().getString(R.string.login_forbid_help2);
                        Intent intentFrozen = WebViewActivity.createIntent(mContext,
                                getResources().getString(R.string.sign_in_help),
                                helpUrl);
                        startActivity(intentFrozen);
                        break;
                    case "COMMON_SUBSTATION_LOGIN_PROHIBITED":
                        String helpUrl1 = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost()
                                + getResources().getString(R.string.login_forbid_help3);
                        Intent intent = WebViewActivity.createIntent(mContext,
                                getResources().getString(R.string.sign_in_help),
                                helpUrl1);
                        startActivity(intent);
                        break;
                    case "COMMON_VERIFYCODE_INVALID":
                        // The code field is shown even if it was hidden, marked and cleared, and
                        // the other two fields are reset.
                        verifyCodeEdit.setVisibility(View.VISIBLE);
                        verifyCodeEdit.showError();
                        verifyCodeEdit.setText("");
                        accountEdit.resetUI();
                        passwordEdit.resetUI();
                        break;
                    default:
                        break;
                }
                // Any non-empty error except a timeout fetches a new image, e.g.
                // COMMON_USERNAME_PASSWORD_ERROR refreshes it while
                // COMMON_LOCAL_ERROR_CODE_TIMEOUT keeps the current one.
                if(!TextUtils.isEmpty(response.errno) &&
                        !response.errno.equals("COMMON_LOCAL_ERROR_CODE_TIMEOUT")){
                    //如果不是超时则刷新验证码，超时无需更新验证码
                    refreshVerifyCode();
                }

                // 被冻结和被禁止,请使用"帮助"后面的连接
                if( !"COMMON_ACCOUNT_FROZEN".equals(response.errno)//账号被冻结
                    && !"COMMON_SUBSTATION_LOGIN_PROHIBITED".equals(response.errno) //被禁止登陆
                    ){
                    // Frozen and prohibited accounts get the help page instead of a toast; every
                    // other failure shows errmsg.
                    ToastUtil.showToast(mContext, response.errmsg);
                }
                break;
            }
            case REQUEST_CHECKCODE_SUCCESS: {
                // The field is shown before the image is checked, so with an empty image it stays
                // visible but optional while the image is hidden.
                verifyCodeEdit.setVisibility(View.VISIBLE);//获取到图片才显示输入框
                verifyCodeRequired = true;
                // Re-enables the tap that refreshVerifyCode turned off.
                verifyCodeImage.setClickable(true);
                if(response != null && response.body != null){
                    Bitmap verifyCodeBmp = (Bitmap)response.body;
                    verifyCodeImage.setImageBitmap(verifyCodeBmp);
                    verifyCodeImage.setVisibility(View.VISIBLE);
                }else{
                    //获取不到验证码，不需要验证码
                    verifyCodeRequired = false;
                    verifyCodeImage.setVisibility(View.GONE);
                }
            }break;
            case REQUEST_CHECKCODE_FAIL:{
                //验证码获取失败，超时或解析失败时弹错显示
                verifyCodeImage.setClickable(true);
                switch (response.errno){
                    case "LOCAL_ERROR_CODE_TIMEOUT":
                    case "LOCAL_ERROR_CODE_PARSEFAIL":
                        ToastUtil.showToast(mContext, response.errmsg);
                        break;
                    default:
                        break;
                }
            }break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and removed in onDestroyView.
        CoreManager.getInstance().addAuthorizationCallback(this);

        // Starts from the site that is current now; attemptLogin may replace it before a login.
        webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        //回显保存的账号信息
        fillSavedAccount();

        //获取登录状态，判断后去执行
        switch (LoginManager.getInstance().getLoginStatus()){
            // Not logged in: fetch a verify code image so the server can say whether one is
            // needed.
            case NONE:
                //未登录，获取验证码
                refreshVerifyCode();
                break;
            // A login already in flight only gets the loading dialog; its result arrives through
            // the registered callback.
            case LOGINING:
                //登录中，显示加载中
                showLoadingDialog("");
                break;
            // Already logged in: open the redirect link and close the activity.
            case LOGINED:
                //已登录，打开跳转链接并进入首页
                new UrlRouter(getActivity()).openLink(redirectUrl);
                finishActivity();
                break;
        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);

        //监听软键盘弹起
        keyboardWatchLayout = (SoftKeyboardSizeWatchLayout)parentView.findViewById(R.id.sl_root);
        // Removed again in onDestroyView.
        keyboardWatchLayout.addOnResizeListener(this);

        loginButton = (Button) parentView.findViewById(R.id.btn_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        accountEdit = (CircularEditText) parentView.findViewById(R.id.cdt_account);

        passwordEdit = (CircularEditText) parentView.findViewById(R.id.cdt_pw);
        passwordEdit.setPassword();

        //密码框联动"忘记密码"事件
        RFStyleUtil.addCircularEditTextListener(passwordEdit, new CircularEditText.OnCircularEditTextEventListener() {
            // Turns the forgot password text white while the password field shows an error and
            // back to the hint color when it returns to normal.
            @Override
            public void onShowError() {
                forgetPasswordText.setTextColor(ContextCompat.getColor(mContext, R.color.white ));
            }

            @Override
            public void onShowNormal() {
                forgetPasswordText.setTextColor(ContextCompat.getColor(mContext, R.color.login_hint_txt ));
            }

            @Override
            public void onClickedToResetUI() {

            }
        });

        //获取验证码相关
        verifyCodeEdit = (CircularEditText)parentView.findViewById(R.id.cdt_code);
        // Stays hidden until a verify code result arrives or a verify code error shows it.
        verifyCodeEdit.setVisibility(View.GONE);//初始隐藏，获取验证码后再显示

        verifyCodeEdit.addCircularEditTextEventListener(new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onShowError() {
                // Marking the code field clears the error state of the other two fields.
                accountEdit.resetUI();
                passwordEdit.resetUI();
            }

            @Override
            public void onShowNormal() {

            }

            @Override
            public void onClickedToResetUI() {

            }
        });

        //忘记密码
        forgetPasswordText = new TextView(mContext);
        // Built in code and placed inside the password field, to its right, rather than taken from
        // the layout.
        forgetPasswordText.setText(R.string.login_forget_password);
        // setTextSize takes sp, so the 14sp dimension, which resolves to pixels, is converted back
        // to sp.
        float textSize = DisplayUtil.px2sp(mContext,
                getResources().getDimensionPixelSize(R.dimen.dimen_size_14sp));
        forgetPasswordText.setTextSize(textSize);
        RFStyleUtil.setForgetTextColor(mContext, forgetPasswordText, passwordEdit);
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordResetActivity.start(mContext);
            }
        });
        passwordEdit.addRightView(forgetPasswordText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //添加验证码
        verifyCodeImage = new ImageView(mContext);
        // Tapping the image fetches a new one; refreshVerifyCode turns the tap off until a result
        // arrives.
        verifyCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerifyCode();
            }
        });
        // The image is placed to the right of the code field at 80dp by 30dp.
        verifyCodeEdit.addRightView(verifyCodeImage,
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
    }

    @Override
    public void onDestroyView() {
        if(keyboardWatchLayout != null){
            keyboardWatchLayout.removeOnResizeListener(this);
        }
        // Paired with the registration in initData.
        CoreManager.getInstance().removeAuthorizationCallback(this);

        redirectUrl = "";

        // Read here so onResume can put the text back if the view is recreated.
        savedAccount = accountEdit.getText();
        savedPassword = passwordEdit.getText();
        savedVerifyCode = verifyCodeEdit.getText();
        super.onDestroyView();
    }

    @Override
    public void OnSoftPop(int height) {
        // Stores each keyboard height reported by the watch layout through KeyBoardManager.
        KeyBoardManager.saveKeyboardHeight(mContext, height);
    }

    @Override
    public void OnSoftClose() {

    }

    @Override
    public void onGetVerifyCode(boolean isSuccess, String errnoKey, String errno, byte[] picData) {
        Message msg = Message.obtain();
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errnoKey,  errno, null);
        if(isSuccess){
            msg.what = LoginResultMessage.REQUEST_CHECKCODE_SUCCESS.ordinal();
            if(picData.length != 0){
                response.body = BitmapFactory.decodeByteArray(picData, 0, picData.length);
            }
        }else{
            msg.what = LoginResultMessage.REQUEST_CHECKCODE_FAIL.ordinal();
        }
        msg.obj = response;
        sendUiMessage(msg);
    }

    @Override
    public void onLogin(boolean isSuccess, String errnoKey, String errno, String strManId) {
        Message msg = Message.obtain();
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errnoKey,  errno, strManId);
        if(isSuccess){
            msg.what = LoginResultMessage.REQUEST_SUCCESS.ordinal();
        }else{
            msg.what = LoginResultMessage.REQUEST_FAIL.ordinal();
        }
        msg.obj = response;
        sendUiMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only non-empty stashed values are written back, so empty fields keep whatever text they
        // already hold.
        if(!TextUtils.isEmpty(savedAccount)){
            accountEdit.setText(savedAccount);
        }
        if(!TextUtils.isEmpty(savedPassword)){
            passwordEdit.setText(savedPassword);
        }
        if(!TextUtils.isEmpty(savedVerifyCode)){
            verifyCodeEdit.setText(savedVerifyCode);
        }
    }
}
