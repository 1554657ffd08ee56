/*
 * Builds deep-link strings for the qn service with Uri.Builder. createBuilder(module) writes only
 * the service and an optional module. createBuilder(type, module) also adds the site id of the
 * given WebSiteType when the site manager has it. Link methods without a type therefore carry no
 * site parameter, while the cross-site, voucher, online-lady, admirer and login methods do. Null
 * strings become empty values through nonNull.
 */
package com.quatelin.baselibs.urlRouter;

import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

/**
 * 婚恋模块(service=qn)链接生成
 */
public class QNUrlBuilder {

    private static final String SERVICE_QN = "qn";

    private static final String MODULE_CHAT = "chat";
    private static final String MODULE_LIVECHAT_LIST = "livechatlist";
    private static final String MODULE_EMF = "emf";
    private static final String MODULE_ADVERT = "advert";
    private static final String MODULE_MAIN = "main";
    private static final String MODULE_CAMSHARE = "camshare";
    private static final String MODULE_LADY_DETAIL = "ladydetail";
    private static final String MODULE_ONLINE_LADY = "onlinelady";
    private static final String MODULE_ADMIRER_LIST = "admirerlist";
    private static final String MODULE_ADMIRER_DETAIL = "admirerdetail";
    private static final String MODULE_LOGIN = "login";

    /**
     * A null or empty module leaves the module parameter out, so CreateLinkUrl("", id, name)
     * yields only service, ladyid and ladyname.
     */
    private static Uri.Builder createBuilder(String module) {
        Uri.Builder builder = Uri.parse(CoreUrlHelper.OPEN_APP_URL).buildUpon()
                .appendQueryParameter(CoreUrlHelper.KEY_SERVICE, SERVICE_QN);
        if (!TextUtils.isEmpty(module)) {
            builder.appendQueryParameter(CoreUrlHelper.KEY_MODULE, module);
        }
        return builder;
    }

    /**
     * The site lookup runs on every call, so a link reflects the site table when it is built; a
     * missing manager or site omits the parameter.
     */
    private static Uri.Builder createBuilder(WebSiteType type, String module) {
        Uri.Builder builder = createBuilder(module);
        WebSiteConfigManager manager = WebSiteConfigManager.getInstance();
        WebSiteBean bean = manager == null ? null : manager.getWebsiteByWebType(type);
        if (bean != null) {
            builder.appendQueryParameter(CoreUrlHelper.KEY_SITE, String.valueOf(bean.getSiteId()));
        }
        return builder;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * module is taken from the caller unchecked; CreateCamshareNotificationUrl passes
     * MODULE_CAMSHARE.
     */
    public static String CreateLinkUrl(String module, String ladyId, String ladyName) {
        return createBuilder(module)
                .appendQueryParameter("ladyid", nonNull(ladyId))
                .appendQueryParameter("ladyname", nonNull(ladyName))
                .build().toString();
    }

    /**
     * Defaults to a non-invite link, writing invite=0.
     */
    public static String CreateChatTalkLink(String ladyId, String ladyName, String photoUrl) {
        return CreateChatTalkLink(ladyId, ladyName, photoUrl, false);
    }

    /**
     * @param isInvite 是否来自邀请
     */
    public static String CreateChatTalkLink(String ladyId, String ladyName, String photoUrl, boolean isInvite) {
        return createBuilder(MODULE_CHAT)
                .appendQueryParameter("ladyid", nonNull(ladyId))
                .appendQueryParameter("ladyname", nonNull(ladyName))
                .appendQueryParameter("photourl", nonNull(photoUrl))
                .appendQueryParameter("invite", isInvite ? "1" : "0")
                .build().toString();
    }

    /**
     * Unlike CreateChatTalkLink, this pins the site of the given type, adds msg, and always writes
     * invite=1.
     */
    public static String CreateChatTalkLinkCrossSite(WebSiteType type, String ladyId, String ladyName, String photoUrl, String msg) {
        return createBuilder(type, MODULE_CHAT)
                .appendQueryParameter("ladyid", nonNull(ladyId))
                .appendQueryParameter("ladyname", nonNull(ladyName))
                .appendQueryParameter("photourl", nonNull(photoUrl))
                .appendQueryParameter("msg", nonNull(msg))
                .appendQueryParameter("invite", "1")
                .build().toString();
    }

    /**
     * Carries only service and module, with no site parameter.
     */
    public static String CreateLiveNotificationUrl() {
        return createBuilder(MODULE_LIVECHAT_LIST).build().toString();
    }

    public static String CreateEMFNotificationUrl() {
        return createBuilder(MODULE_EMF).build().toString();
    }

    /**
     * @param openType 广告打开方式(序号)
     */
    public static String CreatePushAdvertNotificationUrl(int openType, String url) {
        // openType is written in decimal, and the builder percent-encodes url as a query value.
        return createBuilder(MODULE_ADVERT)
                .appendQueryParameter("opentype", String.valueOf(openType))
                .appendQueryParameter("url", nonNull(url))
                .build().toString();
    }

    public static String CreateMoudleLaunchUrl() {
        return createBuilder(MODULE_MAIN).build().toString();
    }

    public static String CreateCamshareNotificationUrl(String ladyId, String ladyName) {
        return CreateLinkUrl(MODULE_CAMSHARE, ladyId, ladyName);
    }

    public static String createVoucherOpenLadyDetail(WebSiteType type, String womanId) {
        return createBuilder(type, MODULE_LADY_DETAIL)
                .appendQueryParameter("ladyid", nonNull(womanId))
                .build().toString();
    }

    public static String createVoucherOpenOnlineLady(WebSiteType type) {
        return createBuilder(type, MODULE_ONLINE_LADY).build().toString();
    }

    /**
     * Same as createVoucherOpenOnlineLady plus listtype written in decimal.
     */
    public static String createOnlineLadyForListType(WebSiteType type, int listType) {
        return createBuilder(type, MODULE_ONLINE_LADY)
                .appendQueryParameter("listtype", String.valueOf(listType))
                .build().toString();
    }

    public static String createAdmirerList(WebSiteType type) {
        return createBuilder(type, MODULE_ADMIRER_LIST).build().toString();
    }

    /**
     * @param admirerId the lady's admirer mail
     */
    public static String createAdmirerDetail(WebSiteType type, String admirerId, String womanId) {
        // admirerid is appended before ladyid, and each becomes empty when null.
        return createBuilder(type, MODULE_ADMIRER_DETAIL)
                .appendQueryParameter("admirerid", nonNull(admirerId))
                .appendQueryParameter("ladyid", nonNull(womanId))
                .build().toString();
    }

    /**
     * Site-pinned counterpart of LiveUrlBuilder.createOpenLoginUrl, with agreeToc written as 1 or
     * 0.
     */
    public static String createOpenLoginUrl(WebSiteType type, String loginName, String password, boolean agreeToc) {
        return createBuilder(type, MODULE_LOGIN)
                .appendQueryParameter("loginname", nonNull(loginName))
                .appendQueryParameter("password", nonNull(password))
                .appendQueryParameter("agreetoc", agreeToc ? "1" : "0")
                .build().toString();
    }
}
