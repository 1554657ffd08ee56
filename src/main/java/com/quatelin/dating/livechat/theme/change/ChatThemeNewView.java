/*
 * Fills the theme grid from the theme config, capped and ordered with new themes first. loadThemes
 * calls getThemeConfig, which asks ThemeItemManager for the config using the session and man id of
 * the logged-in user and gets the answer in OnGetThemeConfig. With no login item it posts a
 * failure message at once instead. Both paths end as MSG_THEMES_LOADED on the main-looper handler,
 * where buildThemeList shapes the list before it reaches the adapter. registerListener and
 * unregisterListener do nothing here, because the callback is passed with each request.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.manager.ThemeItemManager;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatThemeNewView extends ChatThemeSelectBaseView implements OnGetThemeConfigCallback {
    private static final int MSG_THEMES_LOADED = 1;
    /**
     * Limits real themes only; the extra more tile can make the list 16 long.
     */
    private static final int MAX_THEME_COUNT = 15;

    private boolean active = true;

    public ChatThemeNewView(@NonNull Context context) {
        super(context);
    }

    public ChatThemeNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatThemeNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void unregisterListener() {
    }

    /**
     * 拉取主题配置接口
     */
    private void getThemeConfig() {
        LoginItem loginItem = null;

        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam != null) {
            loginItem = loginParam.item;
        }

        if (loginItem != null) {
            String sessionId = loginItem.sessionid;
            String manId = loginItem.manid;
            ThemeItemManager.getInstance().getThemeConfig(sessionId, manId, this);
        } else {
            // Uses the same message shape with arg1 0, so being logged out is handled exactly like
            // a failed request.
            Message message = Message.obtain();
            message.what = MSG_THEMES_LOADED;
            message.arg1 = 0;
            handler.sendMessage(message);
        }
    }

    private List<ThemeItem> buildThemeList(ThemeConfig config) {
        List<ThemeItem> nList = null;
        if (config != null && config.themeList != null && config.themeList.length > 0) {
            nList = new ArrayList();

            // Records by themeId which themes the first pass took, so that the second pass does
            // not add them again.
            Map<String, ThemeItem> nMap = new HashMap<>();
            for (ThemeItem item : config.themeList) {
                if (item.isNew) {
                    nList.add(item);
                    nMap.put(item.themeId, item);
                }

                // Checked after every item, so the loop stops as soon as the cap is reached, even
                // if more new themes follow.
                if (nList.size() == MAX_THEME_COUNT) {
                    break;
                }
            }

            // Fills the remaining slots in config order with themes not taken yet. Example: 20
            // themes, 4 of them new, gives those 4 followed by the first 11 others, 15 in all, and
            // then the more tile makes 16.
            if (nList.size() < MAX_THEME_COUNT) {
                for (ThemeItem item : config.themeList) {
                    if (!nMap.containsKey(item.themeId)) {
                        nList.add(item);
                    }

                    if (nList.size() == MAX_THEME_COUNT) {
                        break;
                    }
                }
            }

            // Reached only when the config had at least one theme, so the list always holds a real
            // theme before this tile.
            ThemeItem moreItem = new ThemeItem();
            moreItem.isMore = true;
            nList.add(moreItem);

            // Index 0 is always a real theme here, since the more tile was appended after the real
            // ones.
            nList.get(0).isSelect = true;//默认第一个选中
        }

        return nList;
    }

    @Override
    public void OnGetThemeConfig(boolean isSuccess, String errors, String sessionId, ThemeConfig item) {
        Message message = Message.obtain();
        message.what = MSG_THEMES_LOADED;
        message.arg1 = isSuccess ? 1 : 0;
        message.obj = item;
        handler.sendMessage(message);
    }

    @Override
    protected void onThemeMessage(Message message) {
        if (!active) {
            return;
        }

        if (message.what == MSG_THEMES_LOADED) {
            // Stays null on failure, a null config or an empty theme array, so all of these keep
            // the current items or show the empty view.
            List<ThemeItem> list = null;
            if (message.arg1 == 1) {
                list = buildThemeList((ThemeConfig) message.obj);
            }

            //设置新主题列表
            if (ListUtils.isList(list)) {
                setEmptyVisible(false);
                adapter.setData(list);
            } else if (adapter.getItemCount() == 0) {
                adapter.setData(null);
                setEmptyVisible(true);
            }

            // Sends the first-show notice once; until a listener is present the flag stays set.
            if (firstShowPending && listener != null) {
                firstShowPending = false;
                listener.firstShowThemeNewTab();
            }
        }
    }

    @Override
    public void loadThemes() {
        getThemeConfig();
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
