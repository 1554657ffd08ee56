/*
 * Runs the hand-off of a URL that the current site or service cannot open directly. onCreate reads
 * the URL from the intent, then either shows the conflict tips with cancel and confirm buttons or
 * goes straight to checkAndSwitchSite. That method logs into the current site with the URL and
 * finishes when no switch is needed; otherwise it shows progress, listens for website changes and
 * starts the switch. OnChangeWebsite then logs in by token, and the onLogin reply, or a missing
 * token, leads to finishWithRedirect. finishWithRedirect waits until the activity is resumed, then
 * logs in with the URL and closes.
 */
package com.quatelin.core.urlhandle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.CoreManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;

/**
 * url需由其他站点处理时的弹窗，按需切换站点后登录并处理该url
 */
public class UrlHandleDialogActivity extends Activity implements WebSiteManager.OnChangeWebsiteCallback, OnAuthorizationCallback{
    private static final String DIALOG_URL_EXTRA = "dialogUrl";

    private String url;
    private LinearLayout dialogLayout;
    private ProgressBar progressBar;
    /**
     * Set once the dialog or the progress view is shown, and passed as the last argument of every
     * loginWebSite call.
     */
    private boolean dialogShown = false;
    private boolean websiteChangeHandled = false;
    /**
     * resumed follows onResume and onPause; pendingFinish records a redirect requested while
     * paused so onResume can replay it.
     */
    private boolean resumed = false;
    private boolean pendingFinish = false;

    /**
     * Returns an empty string when there is no current module or the status is anything but
     * NormalConflict, which sends onCreate straight to checkAndSwitchSite.
     */
    private String getConflictTips(String url){
        String tips = "";
        IModule module = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
        if(module != null){
            ServiceConflictStatusEnum serviceConflictResult = module.checkServiceConflictStatus(url);
            if(serviceConflictResult == ServiceConflictStatusEnum.NormalConflict){
                tips = module.getServiceConflictTips(url);
            }
        }

        return tips;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK also lets this be called with a non-Activity Context, such as the one
     * AppLinkUrlHandler keeps.
     */
    public static void start(Context context, String dialogUrl) {
        Intent starter = new Intent(context, UrlHandleDialogActivity.class);
        starter.putExtra(DIALOG_URL_EXTRA, dialogUrl);
        // 在新task中启动，并清空目标Activity上方所有的Activity
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Logs in and finishes only while resumed. The work goes through runOnUiThread so the views
     * are touched on the main thread.
     */
    private void finishWithRedirect() {
        if (resumed) {
            pendingFinish = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    CoreManager.getInstance().loginWebSite(WebSiteConfigManager.getInstance().getCurrentWebSiteType(), "", url, dialogShown);
                    UrlHandleDialogActivity.this.finish();
                    // 结束时使用淡出动画
                    UrlHandleDialogActivity.this.overridePendingTransition(R.anim.fade_not, R.anim.anim_activity_fade_out);
                }
            });
        } else {
            // onResume calls this method again when it sees the flag.
            pendingFinish = true;
        }
    }

    private void checkAndSwitchSite(){
        WebSiteConfigManager webSiteConfigManager = WebSiteConfigManager.getInstance();
        WebSiteConfigManager.WebSiteType targetType = CoreUrlHelper.getTargetWebType(url);
        // A null target, or a target that is already current, needs no switch: the URL goes to
        // loginWebSite for the current site and the activity finishes at once, without the fade
        // animation.
        if(targetType!= null
                && !webSiteConfigManager.isCurrentSite(targetType)){
            dialogShown = true;
            dialogLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Registered before switchWebsite is called so the change for this switch reaches
            // OnChangeWebsite; onDestroy removes it.
            WebSiteManager.getInstance().addCallback(this);
            WebSiteManager.getInstance().switchWebsite(targetType);
        }else{
            CoreManager.getInstance().loginWebSite(WebSiteConfigManager.getInstance().getCurrentWebSiteType(), "", url, dialogShown);
            finish();
        }
    }

    /**
     * Cancel finishes without any login. Confirm stops the current module's functions, swaps the
     * dialog for the progress bar and calls checkAndSwitchSite 3000 ms later through the button's
     * post.
     */
    private void showConflictDialog(String tips){
        dialogShown = true;

        // 自定义subView
        dialogLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        TextView tips_tv = (TextView) findViewById(R.id.tvDesc);
        tips_tv.setText(tips);
        // 取消按钮
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 确定按钮
        final Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏对话框
                dialogLayout.setVisibility(View.GONE);
                // 显示进度条
                progressBar.setVisibility(View.VISIBLE);
                // 停止所有功能点
                IModule currentModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
                currentModule.stopFunctions();

                // 延时3秒进行站点切换
                btnOk.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAndSwitchSite();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Only the first change whose type matches the target of this.url is handled;
     * websiteChangeHandled drops repeats.
     */
    @Override
    public void OnChangeWebsite(WebSiteConfigManager.WebSiteType webSiteType,  String token, String userId) {
        // 判断切换的内容是否是需要处理的内容
        WebSiteConfigManager.WebSiteType tokenType = CoreUrlHelper.getTargetWebType(this.url);
        if(tokenType != null && tokenType == webSiteType
                && !websiteChangeHandled){
            websiteChangeHandled = true;

            // With a token and user id, the flow continues in onLogin() once loginByToken reports
            // back. Without either, it redirects straight away.
            if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)){
                // 新站点登录
                IModule currentModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
                currentModule.loginByToken(userId, token);
            }else{
                finishWithRedirect();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不显示title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);

        // Registered before any login can start, so the reply to loginByToken reaches onLogin;
        // onDestroy removes it.
        CoreManager.getInstance().addAuthorizationCallback(this);

        Bundle extras = getIntent().getExtras();
        // Without the extra, url stays null and the rest of onCreate works with that null.
        if (extras != null && extras.containsKey(DIALOG_URL_EXTRA)) {
            url = extras.getString(DIALOG_URL_EXTRA);
        }

        dialogLayout = (LinearLayout) findViewById(R.id.llDialog);
        progressBar = (ProgressBar) findViewById(R.id.pbProcessing);

        String tips = getConflictTips(url);
        if(TextUtils.isEmpty(tips)){
            checkAndSwitchSite();
        }else{
            showConflictDialog(tips);
        }

        ActivitiesManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both callbacks are removed so a later site change or login does not reach a destroyed
        // activity.
        WebSiteManager.getInstance().removeCallback(this);
        CoreManager.getInstance().removeAuthorizationCallback(this);
        ActivitiesManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so the activity ends only through the cancel button or the login flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截点击回退操作事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isSuccess and errno are not checked: a failed login leads to the same redirect as a
     * successful one.
     */
    @Override
    public void onLogin(boolean isSuccess, String userId, String sessionId, String errno) {
        // 登录返回后继续处理跳转
        finishWithRedirect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is set before the pending check so that finishWithRedirect takes its resumed
        // branch.
        resumed = true;
        if (pendingFinish) {
            finishWithRedirect();
        }
    }

}
