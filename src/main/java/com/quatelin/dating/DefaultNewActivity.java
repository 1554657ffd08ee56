/*
 * Launch screen that either shows sign-up and log-in buttons or forwards an existing account
 * straight into a website session. onCreate finishes at once for a duplicate launcher instance;
 * otherwise it builds views, sends install and open tracking, loads the GAID and requests base
 * permissions. Denial finishes the screen, while a grant runs CoreManager.init and then
 * onPermissionGranted. That step reads any ACTION_VIEW deep link into url and the selected site,
 * chooses webSiteType, registers a login listener and broadcast receiver, then fades in the
 * buttons or forwards after a delay. A successful login, reported by callback or broadcast,
 * finishes the screen, and onDestroy removes the listeners and receiver.
 */
package com.quatelin.dating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.CoreManager;
import com.quatelin.core.appsflyer.AppsFlyerOpenTrackManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.analysis.InstallLogsManager;
import com.quatelin.dating.analysis.InstallReferrerManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.RegisterByEmailNewActivity;
import com.quatelin.dating.authorization.SharedPrefsUtil;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.dating.login.WebSiteUiUtil;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import java.util.List;

/**
 * 启动页新样式
 */

public class DefaultNewActivity extends AnalyticsFragmentActivity implements LoginManager.OnLoginManagerCallback, WebSiteManager.OnChangeWebsiteCallback {
    /**
     * Extra key read in handleIntentData; a true value sets delayMillis to 0, so neither the
     * fade-in nor the forward waits.
     */
    private static String NO_ANIM_EXTRA = "KEY_NO_ANIM";
    // UI references
    private Button logInButton, signUpButton;


    /**
     * Message.what that the handler treats as "finish this screen", sent from OnLogin.
     */
    private int finishWhat = 1001;
    /**
     * Delay before the buttons fade in or the saved account is forwarded; forced to 0 by a true
     * NO_ANIM_EXTRA, and the forward also uses 0 when this is not the task root.
     */
    private int delayMillis = 1500;
    /**
     * Forward target; set from a deep link in handleIntentData, or built from webSiteType in
     * finishWithWebSiteUrl while still empty.
     */
    private String url = "";
    private View contentView;
    private ProgressBar progressBar;


    private WebSiteConfigManager.WebSiteType webSiteType;
    private InstallReferrerManager analysisHelper;

    private ImageView backImage;
    private TextView tipView;

    /**
     * Assigned only when onCreate is not a launcher relaunch, so onNewIntent uses it as the sign
     * that setup ran.
     */
    private Context context;
    private Handler handler;
    private BroadcastReceiver receiver;
    //静态启动
    public static void launch(Context context, boolean animShown) {
        // Only an Activity can have its transition overridden, so any other context is logged and
        // nothing starts.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, DefaultNewActivity.class);
            // The boolean is stored under NO_ANIM_EXTRA; true makes the new screen run with a zero
            // delay.
            intent.putExtra(NO_ANIM_EXTRA, animShown);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.fade_not);
        } else {
            Log.i("Jagger", "LoginFirstTimeActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    /**
     * 更新网站域名&&调转
     */
    private void finishWithWebSiteUrl() {
        // Without a deep link, the URL is the site-change URL for the chosen webSiteType.
        if (TextUtils.isEmpty(url)) {
            url = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
        }

        AppLinkUrlHandler linkUrlHandler = new AppLinkUrlHandler(context);
        // If the app link handler consumes the URL, loginWebSite is skipped; otherwise the site is
        // logged into with this URL.
        boolean isLinkHandled = linkUrlHandler.handleLinkUrl(url);
        if (!isLinkHandled) {
            //更新网站域名
            CoreManager.getInstance().loginWebSite(webSiteType, "", url, false);
        }

        //关闭当前页面
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        // The screen closes on both paths, after the fade transition is set.
        finish();
    }

    //动画展示视图&&文本
    private boolean animShown = false;

    /**
     * Schedules the one-time fade-in of the button area; later calls do nothing.
     */
    private void showContentDelayed() {

        if (animShown) {
            return;
        }

        // After delayMillis the content is made visible at alpha 0 and animated to 1 over 1500 ms;
        // with the default 1500 ms delay the buttons start appearing at 1.5 s and are opaque at 3
        // s.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置显示方式
                contentView.setAlpha(0.0f);
                contentView.setVisibility(View.VISIBLE);
                //设置动画执行耗时

                contentView.animate().alpha(1.0f).setDuration(1500).start();

            }
        }, delayMillis);
        // Set at scheduling time rather than inside the runnable, so a second call during the
        // delay cannot queue another fade.
        animShown = true;
    }

    //展示loading&&隐藏loading
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    //初始化视图
    private void initViews() {
        //设置content
        setContentView(R.layout.activity_default_new);
        //填充
        contentView = findViewById(R.id.act_default_new_ll_content);
        progressBar = (ProgressBar) findViewById(R.id.act_default_new_progressBar);
        backImage = (ImageView) findViewById(R.id.act_default_new_back_image);
        tipView = (TextView) findViewById(R.id.act_default_new_tv_tip);
        signUpButton = findViewById(R.id.act_default_new_tv_signUp);
        logInButton = findViewById(R.id.act_default_new_tv_logIn);
        //处理点击
        signUpButton.setOnClickListener(clickListener);
        logInButton.setOnClickListener(clickListener);
        //设置引导图
        int screenHeight = DisplayUtil.getScreenHeight(this);
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) backImage.getLayoutParams();
        // The background image's layout height is set to the full screen height.
        backParams.height = screenHeight;
        // Terms and policy text is drawn in white.
        WebSiteUiUtil.setTermsPolicyText(context, tipView, ContextCompat.getColor(this, R.color.white));
    }

    /**
     * 按屏幕高度与可见区域高度之差调整底部
     */
    private void applyBottomInset() {
        // The offset is screen height minus the visible frame height; for example 2400 px against
        // a 2280 px visible frame gives 120 px.
        DisplayMetrics displayMetrics = ActivityDisplayUtil.getDisplayMetrics(this);
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        ActivityDisplayUtil.adjustBottomOffset(this, displayMetrics.heightPixels - rect.height());
    }

    /**
     * 检测权限
     */
    private void checkPermissions() {
        //权限未通过前，背景图隐藏
        hideBackImage();

        // Denial closes the launch screen; a grant initializes CoreManager before
        // onPermissionGranted continues the startup path.
        PermissionManager manager = new PermissionManager(context, new PermissionManager.PermissionCallback() {
            @Override
            public void onFailure(List<String> failurePermissions) {
                Log.i("Jagger", "DefaultActivity checkPermissions onFailure");
                finish();
            }

            @Override
            public void onSuccessful() {
                Log.i("Jagger", "DefaultActivity checkPermissions onSuccessful");
                CoreManager.getInstance().init();
                onPermissionGranted();
            }
        });
        // Requests the base permission set, with this activity as host.
        manager.requestBase(this);
    }

    /**
     * True only for an ACTION_MAIN launch when this activity is not the task root, i.e. started
     * from the launcher on top of an existing task.
     */
    private boolean isLauncherRelaunch() {
        String action = getIntent().getAction();
        //判断是否 直接从桌面进入 + 重复启动此实例
        return !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN) && !isTaskRoot();
    }

    /**
     * 隐藏背景图
     */
    private void hideBackImage() {
        // backImage is null for a relaunch instance, and the website callback is registered before
        // initViews, so the call is guarded.
        if (backImage != null) {
            WebSiteUiUtil.applyWebSiteBackgroundMode(backImage, false);
        }
    }

    /*
    初始化analysis
    */
    private void initAnalysis() {
        //发送install logs
        InstallLogsManager installLogsManager;
        installLogsManager = InstallLogsManager.getInstance(context);
        // Sends the install logs through the shared InstallLogsManager.
        installLogsManager.sendInstallLogs();
    }

    private void initAppsFlyer() {
        // Uploads the open track without authentication, before permissions are requested.
        AppsFlyerOpenTrackManager.getInstance().uploadNoAuthOpenTrack();
    }

    //获取GAID
    private void loadGaid() {
        // The GAID passed to the callback is not used here; only the load through GaidManager is
        // triggered.
        GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
            @Override
            public void onGetGaid(String gaid) {
            }
        });
    }

    //初始化网站
    private void initWebSite() {
        //获取上一次的站点
        if (WebSiteManager.getInstance().getSelectedType() != null) {
            // A site selected earlier, for example by a deep link, takes priority over the
            // configured current site.
            webSiteType = WebSiteManager.getInstance().getSelectedType();
        } else {
            webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        }

        //如果都为空
        if (webSiteType == null) {
            // Final fallback when neither source gives a site.
            webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
        }

        //判断是否已登录过
        boolean isAuth = false;
        IModule iModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
        if (iModule != null) {
            // Logged-in state comes from the current website module; with no module it counts as
            // not logged in.
            isAuth = iModule.isModuleLogined();
        }

        //未登录，正常进入，否则跳转上次登录的站点
        if (!isAuth) {
            // The site is applied only when not logged in; a logged-in module keeps its current
            // site.
            WebSiteManager.getInstance().applyWebsite(webSiteType);
        }
    }

    @SuppressLint("HandlerLeak")
    private void onPermissionGranted() {
        //初始化网站信息
        handleIntentData();
        // Runs after handleIntentData so a deep link's site, stored through setSelectedType, is
        // the one picked up.
        initWebSite();
        // Created on the main thread; OnLogin posts finishWhat here, and the screen finishes when
        // it is handled.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == finishWhat) {
                    finish();
                }
            }
        };

        // Removed again in onDestroy.
        LoginManager.getInstance().addListener(this);

        registerLoginReceiver();

        // On first launch (no "startup" value) or with no saved account, the flag is stored and
        // the buttons are shown; otherwise the saved account is forwarded.
        if (SharedPrefsUtil.getString(this, "startup").length() < 1
                || LoginManager.getInstance().getAccountInfo() == null
                || TextUtils.isEmpty(LoginManager.getInstance().getAccountInfo().account)) {
            SharedPrefsUtil.putString(this, "startup", "true");
            //显示内容
            showContentDelayed();
        } else {
            long delay = delayMillis;
            // When other activities are below this one, the forward happens at once instead of
            // after delayMillis.
            if (!isTaskRoot()) {
                delay = 0;
            }
           // The forward runs on the main thread after the chosen delay.
           new Handler().postDelayed(new Runnable(){
               @Override
               public void run() {
                   //已登录，直接跳转
                   finishWithWebSiteUrl();
               }
           }, delay);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes taps by view id to the sign-up or log-in screen; this screen stays open.
            switch (v.getId()) {
                case R.id.act_default_new_tv_signUp:
                    RegisterByEmailNewActivity.launch(DefaultNewActivity.this.context);
                    break;
                case R.id.act_default_new_tv_logIn:
                    LoginFirstTimeActivity.start(DefaultNewActivity.this.context);
                    break;
            }
        }
    };

    /**
     * 处理Intent相关信息
     */
    private void handleIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only ACTION_VIEW intents with a data URI are read as deep links.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String module = uri.getQueryParameter("module");
                String ladyId = uri.getQueryParameter("ladyid");
                String source = uri.getQueryParameter("source");
                //update session url
                url = CoreUrlHelper.uriToUrl(uri);
                //根据host 切换
                WebSiteConfigManager.WebSiteType webSiteType = CoreUrlHelper.getTargetWebType(url);
                // This local value shadows the field; it reaches the field through setSelectedType
                // and the later initWebSite.
                WebSiteManager.getInstance().setSelectedType(webSiteType);
                // The account is updated from the same URL that later drives finishWithWebSiteUrl.
                CoreManager.getInstance().updateAccount(url);


                if (TextUtils.isEmpty(source)) {
                    source = "unknow";
                }

                if (TextUtils.isEmpty(module)) {
                    module = "index";
                }

                String gaCategory = getString(R.string.OpenApp_Category);
                IModule iModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
                if (iModule != null) {
                    // Event action is the source and label is "source-module"; for example no
                    // source and module "chat" give action "unknow" and label "unknow-chat".
                    iModule.onModuleGAEvent(gaCategory, source, source + "-" + module);
                }


            }
        }

        if(intent.hasExtra(NO_ANIM_EXTRA)){
            if(intent.getBooleanExtra(NO_ANIM_EXTRA, false)){
                // A true extra removes both the fade-in delay and the default forward delay.
                delayMillis = 0;
            }
        }

    }

    private void registerLoginReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with the login-success action closes the launch screen.
                if (intent.getAction().equals(LoginFirstTimeActivity.loginSuccessAction)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginFirstTimeActivity.loginSuccessAction);
        // Registered with the same context that onDestroy passes to unregisterReceiver.
        BroadcastManager.registerReceiver(context, receiver, intentFilter);
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem loginItem, LoginErrorItem loginErrItem) {
        // Only a successful login finishes; failures leave the screen as is.
        if (isSuccess) {
            Message msg = new Message();
            msg.what = finishWhat;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnLogout(boolean isSuccess) {

    }

    //主要是切换网站需要
    @Override
    public void OnChangeWebsite(WebSiteConfigManager.WebSiteType oldWebsite, String oldWebsiteItemUrl, String newWebsiteItemUrl) {
        // The view change is posted with runOnUiThread, so it runs on the UI thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBackImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request code 300 returns, the grant path is re-run whatever the resultCode,
        // including CoreManager.init.
        if (requestCode == 300) {
            //请求码300返回时重新初始化
            CoreManager.getInstance().init();
            onPermissionGranted();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window has no title bar before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarColor(R.color.transparent_full).init();//修改沉浸式状态栏的颜色

        //切换网站监听
        WebSiteManager.getInstance().addCallback(this);

        //启动页面多开过滤
        if (isLauncherRelaunch()) {
            // A duplicate launcher instance closes before any view, tracking or permission setup;
            // the website callback was already added and is removed in onDestroy.
            finish();
        } else {
            //初始化view
            context = this;
            initViews();
            // Needs the window created by initViews to measure its visible frame.
            applyBottomInset();

            //初始化统计
            initAnalysis();
            // Tracking is sent before the permission request, so it runs even if permissions are
            // later denied.
            initAppsFlyer();

            //检测权限
            checkPermissions();

            //获取GAID
            loadGaid();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate and onPermissionGranted registered, so the singletons keep no
        // reference to this screen.
        ImmersionBar.with(this).destroy();
        if(LoginManager.getInstance() != null){
            LoginManager.getInstance().removeListener(this);
        }
        WebSiteManager.getInstance().removeCallback(this);
        BroadcastManager.unregisterReceiver(context, receiver);
        Log.i("Jagger", "DefaultNew onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //设置新意图
        setIntent(intent);
        if (context != null) {
            checkPermissions();
        }
    }
}
