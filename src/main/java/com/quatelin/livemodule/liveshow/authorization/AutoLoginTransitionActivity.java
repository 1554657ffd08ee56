/*
 * Transition screen shown while the live login completes. On creation it reads the optional launch
 * URL, registers with LoginManager and picks a path by login status: wait if a login is running,
 * start one if none has begun, otherwise go straight to the main page. Results reach onLogin and
 * are turned into UI messages. handleUiMessage then either opens MainFragmentActivity with the
 * launch URL or closes the screen. The reload button shows the loading state and starts the login
 * again.
 */
package com.quatelin.livemodule.liveshow.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;

public class AutoLoginTransitionActivity extends BaseFragmentActivity implements IAuthorizationListener {

    private RelativeLayout loadingLayout;
    private LinearLayout loginLayout;
    private LinearLayout loginFailLayout;
    private ButtonRaised reloadButton;

    private static final String EXTRA_LAUNCH_URL = "launchUrl";

    /**
     * Final fields initialised with constants are constant expressions in Java, which is why they
     * can serve as case labels in handleUiMessage.
     */
    private final int loginSuccessWhat = 3001;
    private final int loginFailWhat = 3002;

    /**
     * Stays empty when no launchUrl extra was given. A null URL passed to start is stored as null.
     */
    private String launchUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_login_transition);
        loadingLayout = findViewById(R.id.rl_login_loading);
        loginLayout = findViewById(R.id.ll_main_login);
        loginFailLayout = findViewById(R.id.ll_main_login_fail);

        reloadButton = findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginLoading();
                LoginManager.getInstance().relogin();
            }
        });

        //主界面跳转数据
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if (bundle.containsKey(EXTRA_LAUNCH_URL)){
                launchUrl = bundle.getString(EXTRA_LAUNCH_URL);
            }
        }

        // Registered before the status check, so a login that starts or finishes right after the
        // check still reaches onLogin.
        LoginManager.getInstance().addListener(this);
        //进行登录状态判断
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logining) {
            //正在登录状态，展示进度条界面
            showLoginLoading();
        } else if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Default) {
            // Nobody is logging in: this screen starts the live login.
            showLoginLoading();
            LoginManager.getInstance().relogin();
        } else {
            // Any status other than Logining and Default skips the wait and opens the main page at
            // once.
            gotoMainPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addListener in onCreate. It also covers the failure path, where onLogin
        // leaves the listener registered.
        LoginManager.getInstance().removeListener(this);
    }

    /**
     * 进入主页
     */
    private void gotoMainPage() {
        MainFragmentActivity.launchActivity(this, "", launchUrl);
        finish();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case loginSuccessWhat:{
                gotoMainPage();
            }break;
            case loginFailWhat:{
                finish();
            }break;
        }
    }

    @Override
    public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem mLoginItem) {
        // On success the listener is dropped first, so no later login event reaches this closing
        // screen. A failed login finishes the activity.
        if(isSuccess) {
            LoginManager.getInstance().removeListener(this);
            sendEmptyUiMessage(loginSuccessWhat);
        }else{
            sendEmptyUiMessage(loginFailWhat);
        }
    }

    @Override
    public void onLogout(boolean isSuccess) {}

    private void showLoginContent(){
        loadingLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        loginFailLayout.setVisibility(View.GONE);
    }

    private void showLoginLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        loginFailLayout.setVisibility(View.GONE);
    }

    private void showLoadingWithFailure(){
        loadingLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        loginFailLayout.setVisibility(View.VISIBLE);
    }

    /*** 启动AutoLoginTransitionActivity*/
    public static void start(Context context, String launchUrl) {
        Intent intent = new Intent(context, AutoLoginTransitionActivity.class);
        intent.putExtra(EXTRA_LAUNCH_URL, launchUrl);
        context.startActivity(intent);
        // The fade transition is applied only when the caller is an Activity.
        if(context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }
}
