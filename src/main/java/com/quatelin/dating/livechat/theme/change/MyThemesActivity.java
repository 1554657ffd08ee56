/*
 * Lists the user's paid themes for one woman, as the MINE variant of the shared store-or-mine base
 * activity. It registers with LiveChatManager2 as a theme listener, asks for all paid themes, and
 * passes the callback result through sendHandlerMessage so that the list is filled in
 * onHandleMessage. Of the listener callbacks, only OnGetAllPaidTheme does any work.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livechat.LiveChatManagerThemeListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;

import java.util.List;

public class MyThemesActivity extends ThemeStoreOrMineBaseActivity implements LiveChatManagerThemeListener {

    /**
     * The what code that marks a paid-themes result in the handler.
     */
    private static final int MSG_PAID_THEMES = 1;

    private LiveChatManager2 liveChatManager;

    public static void start(Context context,String womenId){
        Intent intent = new Intent(context, MyThemesActivity.class);
        intent.putExtra("womanId", womenId);
        context.startActivity(intent);
    }

    @Override
    protected ViewType getViewType() {
        return ViewType.MINE;
    }

    @Override
    protected void initViews() {
        liveChatManager = LiveChatManager2.getInstance();
        // Registered before the base setup runs and unregistered in onDestroy.
        liveChatManager.registerThemeListener(this);
        super.initViews();
    }

    private String ladyFirstName;

    @Override
    protected void initData() {
        // The no-data tip is filled in with the lady's first name before the base data setup runs.
        ladyFirstName = ThemeUtil.getLadyFirstName(womanId);
        ThemeUtil.setNoDataTipText(activity, getEmptyTextView(),ladyFirstName);
        super.initData();
    }

    @Override
    protected void requestData(){
        // When not logged in, the load is reported as failed straight away. Otherwise the paid
        // themes are asked for, and the list waits for OnGetAllPaidTheme.
        boolean isLogin = liveChatManager.isLogin();
        if(!isLogin){
            onDataLoaded(false);
        }else{
            liveChatManager.getAllPaidTheme();
        }
    }

    @Override
    public void OnGetAllPaidTheme(boolean isSuccess, String womenId, LCPaidThemeInfo[] infos, ThemeItem[] themeItems) {
        // Success is packed as 1 or 0 in arg1, and the raw paid-theme infos are carried in obj;
        // the womenId and themeItems arguments are not forwarded.
        Message msg = Message.obtain();
        msg.what = MSG_PAID_THEMES;
        msg.arg1 = isSuccess?1:0;
        msg.obj = infos;
        sendHandlerMessage(msg);
    }

    @Override
    public void OnGetPaidTheme(LiveChatClientListener.LiveChatErrType errType, String womenId, String themeId, LCPaidThemeInfo[] infos) {

    }

    @Override
    public void OnManApplyTheme(LiveChatClientListener.LiveChatErrType errType, String womenId, String manId, String themeId, LCPaidThemeInfo info) {

    }

    @Override
    public void OnManFeeTheme(LiveChatClientListener.LiveChatErrType errType, String womenId, String manId, String themeId, LCPaidThemeInfo info) {

    }

    @Override
    public void OnPlayThemeMotion(LiveChatClientListener.LiveChatErrType errType, String manId, String womenId, String themeId) {

    }

    @Override
    public void OnRecvThemeMotion(String manId, String womenId, String themeId) {

    }

    @Override
    public void OnRecvThemeRecommend(String manId, String womanId, String themeId) {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // On success the infos are converted to items for womanId, and a null or empty result
        // shows the empty view. On failure the error view is shown and the adapter receives null.
        // onDataLoaded is then told whether the request succeeded.
        if(msg.what == MSG_PAID_THEMES){
            List<ThemeItem> themeItems = null;
            if(msg.arg1 == 1){
                LCPaidThemeInfo list[] = (LCPaidThemeInfo[])msg.obj;
                themeItems = ThemeUtil.getPaidThemeItems(womanId, list);
                if(!ListUtils.isList(themeItems)) {
                    setEmptyViewVisible(true);
                }
            }else{
                setErrorViewVisible(true);
            }

            themeAdapter.setData(themeItems);

            onDataLoaded(msg.arg1==1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveChatManager.unregisterThemeListener(this);
    }

    @Override
    public void onThemeDownloadUpdate(String themeId, int index) {

    }

    @Override
    public void onThemeDownloadFinish(boolean bFinish, String themeId, String strThemePath) {

    }
}
