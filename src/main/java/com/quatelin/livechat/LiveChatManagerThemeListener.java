/*
 * Socket answers about one lady's themes carry a LiveChatErrType, while the all-themes fetch
 * reports a boolean and pairs paid-theme info with ThemeItem entries. The last two callbacks
 * follow a theme download by its themeId.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;

/**
 * Callbacks for paid themes: buying, applying, motions and theme downloads.
 */
public interface LiveChatManagerThemeListener {

    public void OnGetPaidTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String errMsg, LCPaidThemeInfo[] paidThemeList);

    public void OnGetAllPaidTheme(boolean isSuccess, String errMsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList);

    /**
     * The parameter order differs from LiveChatClientListener.OnManFeeTheme, which passes errMsg
     * before womanId and themeId, so match arguments by name, not position.
     */
    public void OnManFeeTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errMsg, LCPaidThemeInfo paidThemeInfo);

    /**
     * Same order as OnManFeeTheme, with errMsg after themeId.
     */
    public void OnManApplyTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errMsg, LCPaidThemeInfo paidThemeInfo);

    public void OnPlayThemeMotion(LiveChatClientListener.LiveChatErrType errType, String errMsg, String womanId, String themeId);

    public void OnRecvThemeMotion(String themeId, String manId, String womanId);

    public void OnRecvThemeRecommend(String themeId, String manId, String womanId);

    public void onThemeDownloadUpdate(String themeId, int progress);

    public void onThemeDownloadFinish(boolean isSuccess, String themeId, String themePath);
}
