/*
 * A short-lived, untitled activity that takes a notification URL, tries to open it as an app link,
 * and otherwise logs in to the current website with that URL, then finishes. launch() starts it
 * with FLAG_ACTIVITY_NEW_TASK so a non-activity context can call it, and onNewIntent runs the same
 * handling when an existing instance is reused.
 */
package com.quatelin.core.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.CoreManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;

public class NotificationClickReceiverActivity extends Activity {
    private final static String paramUrlKey = "PARAM_URL";

    /**
     * Kept between intents: an intent without the URL extra reprocesses the previous URL, and the
     * first intent without it processes the empty string.
     */
    private String url = "";

    public static void launch(Context from, String url){
        Intent intent = new Intent(from, NotificationClickReceiverActivity.class);
        intent.putExtra(paramUrlKey, url);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_click_receiver);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 解析intent
     */
    private void handleIntent(Intent intent){
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if(extras.containsKey(paramUrlKey)){
                url = extras.getString(paramUrlKey);
            }
        }

        boolean isHandled = false;

        //先尝试按链接方式处理
        AppLinkUrlHandler handler = new AppLinkUrlHandler(this);
        isHandled = handler.handleLinkUrl(url);

        // The website login is only the fallback for URLs that the link handler does not accept;
        // the URL is passed as its third argument.
        if(!isHandled){
            //未处理时使用当前网站登录
            WebSiteConfigManager.WebSiteType webType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            CoreManager.getInstance().loginWebSite(webType, "", url, false);
        }

        // finish is reached on both the handled and fallback paths, so the activity does not
        // linger once it has dispatched the URL.
        finish();
    }
}
