/*
 * Shows the paid themes that belong to the current chat in the shared theme grid. loadThemes
 * clears dataChanged and asks liveChatManager for all paid themes. The OnGetAllPaidTheme result is
 * packed into a Message and posted to the base class handler, so the grid is rebuilt in
 * onThemeMessage on the main looper whatever thread delivered it. setLiveChatManager has to come
 * before registerListener or loadThemes, because both call through liveChatManager. womenId should
 * be set before results arrive, since it is passed into the conversion.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livechat.LiveChatManagerThemeListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;

import java.util.List;

public class ChatThemeMineView extends ChatThemeSelectBaseView implements LiveChatManagerThemeListener {

    /**
     * Set after a successful theme purchase and cleared by loadThemes; it is public so an owner
     * can tell whether the shown list needs reloading.
     */
    public boolean dataChanged;
    private static final int MSG_THEMES_LOADED = 1;
    /**
     * When false, onThemeMessage drops every delivered message, so late results cannot touch a
     * view the owner has switched off.
     */
    private boolean active = true;

    public ChatThemeMineView(@NonNull Context context) {
        super(context);
    }

    public ChatThemeMineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatThemeMineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void registerListener() {
        liveChatManager.registerThemeListener(this);
    }

    @Override
    public void unregisterListener() {
        liveChatManager.unregisterThemeListener(this);
    }

    @Override
    public void OnGetAllPaidTheme(boolean isSuccess, String errMsg,
                                  LCPaidThemeInfo[] lcPaidThemeInfo,
                                  ThemeItem[] niceList) {
        Message message = Message.obtain();
        message.what = MSG_THEMES_LOADED;
        // Message only has int slots, so success travels as 1 or 0; the raw array rides in obj and
        // niceList is not passed on.
        message.arg1 = isSuccess ? 1 : 0;
        message.obj = lcPaidThemeInfo;
        handler.sendMessage(message);
    }

    @Override
    public void onThemeDownloadUpdate(String packId, int progress) {
        // 空实现
    }

    @Override
    public void onThemeDownloadFinish(boolean success, String packId, String errMsg) {
        // 空实现
    }

    @Override
    protected void onThemeMessage(Message message) {
        if (!active) {
            return;
        }

        if (message.what == MSG_THEMES_LOADED) {
            // Stays null on failure, so a failed request falls into the same branch as an empty
            // result.
            List<ThemeItem> list = null;
            if (message.arg1 == 1) {
                list = ThemeUtil.getPaidThemeItems(womenId, (LCPaidThemeInfo[]) message.obj);
            }

            //设置新主题列表
            if (ListUtils.isList(list)) {
                setEmptyVisible(false);
                adapter.setData(list);
            } else if (adapter.getItemCount() == 0) {
                adapter.setData(null);
                setEmptyVisible(true);
            }

            // Fires once, reporting whether this first result had themes; if no listener is set
            // yet, the flag stays pending for a later message.
            if (firstShowPending && listener != null) {
                firstShowPending = false;
                listener.firstShowThemeMineTab(ListUtils.isList(list));
            }
        }
    }

    @Override
    public void loadThemes() {
        dataChanged = false;
        liveChatManager.getAllPaidTheme();
    }

    @Override
    public void OnGetPaidTheme(LiveChatClientListener.LiveChatErrType liveChatErrType, String errNo, String errMsg, LCPaidThemeInfo[] lcPaidThemeInfo) {

    }

    @Override
    public void OnRecvThemeMotion(String fromId, String themeId, String motionId) {

    }

    @Override
    public void OnRecvThemeRecommend(String fromId, String toId, String themeId) {

    }

    @Override
    public void OnManFeeTheme(LiveChatClientListener.LiveChatErrType liveChatErrType, String errNo, String errMsg, String userId, LCPaidThemeInfo lcPaidThemeInfo) {
        // A bought theme makes the paid list stale until the next loadThemes.
        if (liveChatErrType == LiveChatClientListener.LiveChatErrType.Success) {
            dataChanged = true;
        }

    }

    @Override
    public void OnPlayThemeMotion(LiveChatClientListener.LiveChatErrType liveChatErrType, String errNo, String errMsg, String userId) {

    }

    @Override
    public void OnManApplyTheme(LiveChatClientListener.LiveChatErrType liveChatErrType, String errNo, String errMsg, String userId, LCPaidThemeInfo lcPaidThemeInfo) {

    }

    @Override
    public void setLiveChatManager(LiveChatManager2 liveChatManager) {
        super.setLiveChatManager(liveChatManager);
        // This goes through setThemeListener as well as the registerThemeListener call in
        // registerListener; super runs first so the field is stored before the manager is used.
        liveChatManager.setThemeListener(this);
    }
    public void setActive(boolean active) {
        this.active = active;
    }
}
