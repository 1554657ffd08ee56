/*
 * Static helpers that read the logged-in user from LoginManager and the current site from
 * WebSiteConfigManager, to build the admirer list's Welcome item and keep its read state. The read
 * flag is stored in GuidePreferences under a key joining site key and manid, so each account on
 * each site has its own flag. createWelcomeItem reads that flag and setWelcomeRead writes it. The
 * getters fall back to an empty string when there is no login or site.
 */
package com.quatelin.dating.admirer.welcome;

import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFAdmirerListItem;

import java.util.Date;

public class WelcomeInfoHelper {

    private WelcomeInfoHelper() {
    }

    /**
     * 获取注册日期（格式如：Apr 02）
     */
    public static String getRegDate() {
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        // Returns "" with no login; an empty or null reg_date is returned unchanged.
        if (loginParam == null || loginParam.item == null) return "";
        String regDate = loginParam.item.reg_date;
        if (!TextUtils.isEmpty(regDate)) {
            // Reformats from "yyyy-MM-dd HH:mm:ss" to month abbreviation plus day, the
            // six-character form the list adapter shows uncut.
            regDate = DateUtil.getDateStr(
                    DateUtil.parseDateStr(regDate, "yyyy-MM-dd HH:mm:ss"),
                    "MMM dd"
            );
        }
        return regDate;
    }

    /**
     * 获取当前登录用户 manid
     */
    public static String getManId() {
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam == null || loginParam.item == null) return "";
        return loginParam.item.manid;
    }

    /**
     * 获取用户名
     */
    public static String getFirstName() {
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam == null || loginParam.item == null) return "";
        return loginParam.item.firstname;
    }

    /**
     * 获取当前网站名称
     */
    public static String getSiteName() {
        WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
        return site != null ? site.getSiteName() : "";
    }

    /**
     * 获取当前网站 key
     */
    public static String getSiteKey() {
        WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
        return site != null ? site.getSiteKey() : "";
    }

    /**
     * 获取邮件标题：Your Introduction to + 网站名称
     */
    public static String getIntroTitle() {
        return "Your Introduction to " + getSiteName();
    }

    // ---------- 私有方法 ----------

    /**
     * 生成用于存储是否已读的唯一 key（site_key_manid）
     */
    private static String getWelcomeFlagKey() {
        // With no login the manid part is empty, so the key ends in "_" and is shared by every
        // signed-out state on that site.
        return getSiteKey() + "_" + getManId();
    }

    /**
     * 判断是否注册时间超过 30 天
     */
    public static boolean isRegisteredOverMonth() {
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam == null || loginParam.item == null) return false;

        String regDate = loginParam.item.reg_date;
        if (TextUtils.isEmpty(regDate)) return false;

        long regTimeMillis = DateUtil.parseDateStr(regDate, "yyyy-MM-dd HH:mm:ss");
        long nowMillis = new Date(System.currentTimeMillis()).getTime();
        // Counts whole days, truncated by integer division: 29 days and 23 hours gives 29, so the
        // result stays false until a full 30 days have passed.
        long diffDays = (nowMillis - regTimeMillis) / (1000L * 60 * 60 * 24);

        return diffDays >= 30;
    }

    /**
     * 是否已读 Welcome 邮件
     */
    public static boolean isWelcomeRead(GuidePreferences preferences) {
        // preferences must be non-null; the flag defaults to whatever isFlagSet reports for an
        // unsaved key.
        return preferences.isFlagSet(getWelcomeFlagKey());
    }

    /**
     * 创建一封 Welcome 信
     */
    public static EMFAdmirerListItem createWelcomeItem(GuidePreferences preferences) {
        EMFAdmirerListItem item = new EMFAdmirerListItem();
        // Fixed id, so the list adapter's removeItemById can find and drop this item by that
        // value.
        item.id = "AdmirerWelcomeFakeId";
        item.mTemplateType = EMFAdmirerListItem.TemplateType.Welcome;
        item.readflag = isWelcomeRead(preferences); // 读取已读标志
        item.firstname = WelcomeInfoHelper.getSiteKey(); // Welcome from 显示 firstname 字段
        item.sendTime = WelcomeInfoHelper.getRegDate(); // Date 显示 sendTime 字段
        item.desc = WelcomeInfoHelper.getIntroTitle(); // 邮件标题显示 desc 字段
        // UNKNOW rather than REPLIED, so the replied icon stays hidden when this item is shown as
        // read.
        item.replyflag = RequestJniEMF.ReplyFlagType.UNKNOW;
        return item;
    }

    public static void setWelcomeRead(GuidePreferences preferences, boolean isRead) {
        // Passing false clears the read state for the current account and site, so the next
        // Welcome click is treated as the first again.
        preferences.saveFlag(getWelcomeFlagKey(), isRead);
    }
}
