/*
 * Hosts the first-time login flow in a navigation graph. It can be opened plainly, with a link, or
 * as a return point from website selection, and each variant adds different intent extras.
 * onCreate registers the activity with LoginManager and WebSiteManager and reads the extras into
 * fields, and onDestroy unregisters both. The fields feed the fragments: onRequestBundle hands the
 * link to the first-time login fragment, and onSupportNavigateUp uses the website list and account
 * info to route back to website selection. A website change repaints the background, and
 * onFinishAct broadcasts loginSuccessAction before closing.
 */
package com.quatelin.dating.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.navigation.Navigation;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class LoginFirstTimeActivity extends BaseFragmentActivity implements
        BaseNavFragment.OnFragmentInteractionListener,
        LoginManager.OnLoginManagerCallback,
        WebSiteManager.OnChangeWebsiteCallback{

    private static final String urlKey = "KEY_URL";
    private static final String clkKey = "KEY_CLK";
    private static final String websitesKey = "ARG_PARAM_WEBSITES";
    private static final String accountInfoKey = "ARG_PARAM_ACCOUNTINFO";

    /**
     * Action of the broadcast sent by onFinishAct; receivers must match on this exact string.
     */
    public static String loginSuccessAction = "ACTION_LOGIN_SUCCESS";

    private ImageView backgroundView;
    private ImageView backButton;

    /**
     * Stays null unless startWithUrl supplied it; onDestroy resets it to an empty string.
     */
    private String url = null;//启动时传入的链接
    /**
     * True only when the activity was opened through startWithWebsites, the one starter that sets
     * the clk extra; it decides where up navigation goes.
     */
    private boolean fromWebsiteSelect = false;
    private ArrayList<ValidSiteIdItem> websites;
    private AccountInfoBean accountInfo;

    private void updateBackground(){
        WebSiteUiUtil.applyWebSiteBackground(backgroundView);
    }

    /**
     * Like the other starters, this launches only from an Activity context, because the enter
     * transition is applied to that caller right after startActivity.
     */
    public static void start(Context context){
        if (context instanceof Activity){
            Intent intent = new Intent(context, LoginFirstTimeActivity.class);
            context.startActivity(intent);
            WebSiteUiUtil.enterTransition((Activity) context);
        }else{
            Log.i("Jagger", "LoginFirstTimeActivity launchActivity a:所传入的context非Activity,故不能启动");
        }
    }

    public static void startWithUrl(Context context, String url){
        if (context instanceof Activity){
            Intent intent = new Intent(context, LoginFirstTimeActivity.class);
            intent.putExtra(urlKey, url);
            context.startActivity(intent);
            WebSiteUiUtil.enterTransition((Activity) context);
        }else{
            Log.i("Jagger", "LoginFirstTimeActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    public static void startWithWebsites(Context context, ArrayList<ValidSiteIdItem> websites, AccountInfoBean accountInfo){
        if (context instanceof Activity){
            Intent intent = new Intent(context, LoginFirstTimeActivity.class);
            intent.putExtra(clkKey, true);
            intent.putExtra(websitesKey, websites);
            intent.putExtra(accountInfoKey, accountInfo);
            context.startActivity(intent);
            WebSiteUiUtil.enterTransition((Activity) context);
        }else{
            Log.i("Jagger", "LoginFirstTimeActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    /**
     * Runs in onCreate, before any navigation bundle or up action reads these fields. Extras
     * absent from the intent leave the defaults: null for url and the lists, false for
     * fromWebsiteSelect.
     */
    private void initData(){
        Intent intent = getIntent();
        if (intent!=null){
            if (intent.hasExtra(urlKey)){
                this.url = intent.getStringExtra(urlKey);
            }

            if (intent.hasExtra(clkKey)){
                this.fromWebsiteSelect = intent.getBooleanExtra(clkKey, true);
            }

            if (intent.hasExtra(websitesKey)){
                this.websites = (ArrayList<ValidSiteIdItem>) intent.getSerializableExtra(websitesKey);
            }

            if (intent.hasExtra(accountInfoKey)){
                this.accountInfo = (AccountInfoBean) intent.getSerializableExtra(accountInfoKey);
            }
        }
    }

    @Override
    public void OnLogin(boolean isSuccess, String errCode, String errMsg, LoginItem accountItem, LoginErrorItem errItem) {

    }

    @Override
    public void OnLogout(boolean isSuccess) {

    }

    /**
     * Every close path, including the back button and onFinishAct, goes through here, so the exit
     * transition runs after each finish.
     */
    @Override
    public void finish() {
        super.finish();
        WebSiteUiUtil.exitTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations are undone in onDestroy, so the add and remove calls must stay
        // paired.
        LoginManager.getInstance().addListener(this);
        WebSiteManager.getInstance().addCallback(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
        WebSiteManager.getInstance().removeCallback(this);
        url = "";
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_login_first_time);

        AndroidBug5497Workaround.assistActivity(this, true);
        setStatusBarColor(R.color.transparent_full);

        backgroundView = (ImageView) findViewById(R.id.img_bg);
        // The background image is forced to the full screen height; the cast requires its parent
        // to stay a LinearLayout.
        int bgHeight = DisplayUtil.getScreenHeight(this);
        LinearLayout.LayoutParams bgLP = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
        bgLP.height = bgHeight;

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button is pushed down by the status bar height so it does not sit under the
        // transparent status bar set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams backLP = (FrameLayout.LayoutParams)backButton.getLayoutParams();
            backLP.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        // Runs last, once backgroundView has been looked up.
        updateBackground();
    }

    @Override
    public void onFinishAct() {
        // The success broadcast goes out before finish, so listeners hear of the login as this
        // screen closes.
        BroadcastManager.sendBroadcast(activity, new Intent(loginSuccessAction));
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        Log.i("Jagger", "LoginFirstTimeActivity onFragmentInteraction uri:" + uri.toString());
    }

    @Override
    public Bundle onRequestBundle(String navId) {
        Bundle bundle = new Bundle();
        // Only the first-time login destination gets arguments: normal login set to true, plus the
        // link, which may be null. Any other navId gets an empty bundle.
        if(navId.equals(BaseNavFragment.NAV_LOGIN_FIRST_TIME)){
            bundle.putBoolean(LoginFirstTimeFragment.paramNormalLoginKey, true);
            bundle.putString(LoginFirstTimeFragment.paramUrlKey, url);
        }
        return bundle;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // 从站点选择进入时，返回到站点选择页
        if (fromWebsiteSelect){
            // Navigates forward to the website select fragment with the saved list and account
            // info instead of popping the stack, and reports up as handled. Example: when opened
            // by startWithWebsites, the clk extra is true, so up lands on website selection.
            Navigation.findNavController(
                    LoginFirstTimeActivity.this,
                    R.id.nav_grap_login_first_time)
                    .navigate(
                            R.id.action_fragmentLoginFirstTime_to_fragmentLoginWebsiteSelect,
                            LoginWebsiteSelectFragment.createArguments(websites, accountInfo));
            return true;
        }else{
            return Navigation.findNavController(
                    LoginFirstTimeActivity.this,
                    R.id.nav_grap_login_first_time)
                    .navigateUp();
        }
    }

    @Override
    public void OnChangeWebsite(WebSiteConfigManager.WebSiteType webSiteType, String oldFragment, String newFragment) {
        // runOnUiThread makes the view update happen on the UI thread, whichever thread delivers
        // the callback. The website type and fragment names are not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBackground();
            }
        });
    }
}
