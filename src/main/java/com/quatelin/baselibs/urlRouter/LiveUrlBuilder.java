/*
 * Builds deep-link strings for the live service. Each public method starts from createBuilder,
 * which parses CoreUrlHelper.OPEN_APP_URL and appends service, module and, when known, the
 * CharmLive site id. The method then appends its own query parameters and renders the result with
 * Uri.Builder, which percent-encodes each key and value. Most null arguments become empty values
 * through nonNull, so each listed parameter still appears. All methods are static and keep no
 * state.
 */
package com.quatelin.baselibs.urlRouter;

import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

/**
 * 直播模块(service=live)链接生成
 */
public class LiveUrlBuilder {

    /**
     * Value of the service parameter on every link here; each MODULE_ constant is the module value
     * for one link kind.
     */
    private static final String SERVICE_LIVE = "live";

    private static final String MODULE_LIVE_ROOM = "liveroom";
    private static final String MODULE_LIVECHAT = "livechat";
    private static final String MODULE_SEND_MAIL = "sendmail";
    private static final String MODULE_MAIL_DETAIL = "maildetail";
    private static final String MODULE_GIFT_STORE = "giftflowerstore";
    private static final String MODULE_HANGOUT = "hangout";
    private static final String MODULE_ADD_CREDIT = "addcredit";
    private static final String MODULE_LOGIN = "login";

    /**
     * 直播间类型
     */
    private static final String ROOM_TYPE_PUBLIC = "0";
    private static final String ROOM_TYPE_ONE_ON_ONE = "1";

    /**
     * Parameter order is fixed: service, module, then site, before any caller parameters. With no
     * manager or no CharmLive site, the site parameter is left out.
     */
    private static Uri.Builder createBuilder(String module) {
        Uri.Builder builder = Uri.parse(CoreUrlHelper.OPEN_APP_URL).buildUpon()
                .appendQueryParameter(CoreUrlHelper.KEY_SERVICE, SERVICE_LIVE)
                .appendQueryParameter(CoreUrlHelper.KEY_MODULE, module);
        WebSiteConfigManager manager = WebSiteConfigManager.getInstance();
        WebSiteBean bean = manager == null ? null : manager.getWebsiteByWebType(WebSiteType.CharmLive);
        if (bean != null) {
            builder.appendQueryParameter(CoreUrlHelper.KEY_SITE, String.valueOf(bean.getSiteId()));
        }
        return builder;
    }

    /**
     * Maps null to "" so the parameter is written with an empty value, for example anchorid=.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Shared by the three room methods, which differ only in room type and the bubble flag.
     * Example: createOneOnOneUrl("a7", null, null) appends
     * liveshowtype=1&anchorid=a7&anchorname=&anchorphoto= after the common parameters.
     */
    private static String createRoomUrl(String roomType, String anchorId, String anchorName, String photoUrl, boolean fromBubble) {
        Uri.Builder builder = createBuilder(MODULE_LIVE_ROOM)
                .appendQueryParameter("liveshowtype", roomType)
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .appendQueryParameter("anchorname", nonNull(anchorName))
                .appendQueryParameter("anchorphoto", nonNull(photoUrl));
        // frombubble is written only as 1; when false it is absent rather than 0.
        if (fromBubble) {
            builder.appendQueryParameter("frombubble", "1");
        }
        return builder.build().toString();
    }

    public static String createPublicLiveRoomUrl(String anchorId, String anchorName, String photoUrl) {
        return createRoomUrl(ROOM_TYPE_PUBLIC, anchorId, anchorName, photoUrl, false);
    }

    public static String createOneOnOneUrl(String anchorId, String anchorName, String photoUrl) {
        return createRoomUrl(ROOM_TYPE_ONE_ON_ONE, anchorId, anchorName, photoUrl, false);
    }

    public static String createOneOnOneUrlFromBubble(String anchorId, String anchorName, String photoUrl) {
        return createRoomUrl(ROOM_TYPE_ONE_ON_ONE, anchorId, anchorName, photoUrl, true);
    }

    /**
     * Delegates with a null invite message, so no invitemsg parameter is written.
     */
    public static String createLiveChatActivityUrl(String anchorId, String anchorName, String photoUrl) {
        return createLiveChatActivityUrl(anchorId, anchorName, photoUrl, null);
    }

    /**
     * @param inviteMsg 邀请消息, 可为空
     */
    public static String createLiveChatActivityUrl(String anchorId, String anchorName, String photoUrl, String inviteMsg) {
        Uri.Builder builder = createBuilder(MODULE_LIVECHAT)
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .appendQueryParameter("anchorname", nonNull(anchorName))
                .appendQueryParameter("anchorphoto", nonNull(photoUrl));
        // Unlike the other fields, a null or empty invite message is left out entirely instead of
        // written empty.
        if (!TextUtils.isEmpty(inviteMsg)) {
            builder.appendQueryParameter("invitemsg", inviteMsg);
        }
        return builder.build().toString();
    }

    public static String createSendMailActivityUrl(String anchorId) {
        return createBuilder(MODULE_SEND_MAIL)
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .build().toString();
    }

    /**
     * @param mailType 信件类型
     */
    public static String createScheduleInviteMailDetailUrl(String mailId, String anchorId, int mailType) {
        // mailType is written in decimal, so 2 becomes mailtype=2.
        return createBuilder(MODULE_MAIL_DETAIL)
                .appendQueryParameter("mailid", nonNull(mailId))
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .appendQueryParameter("mailtype", String.valueOf(mailType))
                .build().toString();
    }

    public static String createGiftFlowersAnchorStoreUrl(String anchorId) {
        return createBuilder(MODULE_GIFT_STORE)
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .build().toString();
    }

    /**
     * Matches the bubble variant below except that it has no frombubble parameter.
     */
    public static String createHangoutTransitionActivity(String anchorId, String anchorName) {
        return createBuilder(MODULE_HANGOUT)
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .appendQueryParameter("anchorname", nonNull(anchorName))
                .build().toString();
    }

    public static String createHangoutTransitionActivityFromBubble(String anchorId, String anchorName) {
        return createBuilder(MODULE_HANGOUT)
                .appendQueryParameter("anchorid", nonNull(anchorId))
                .appendQueryParameter("anchorname", nonNull(anchorName))
                .appendQueryParameter("frombubble", "1")
                .build().toString();
    }

    /**
     * @param orderType 订单类型
     * @param clickFrom 点击来源
     * @param number 购买数量
     */
    public static String createAddCreditUrl(String orderType, String clickFrom, String number) {
        // All three values pass through as strings; number is neither checked nor parsed here.
        return createBuilder(MODULE_ADD_CREDIT)
                .appendQueryParameter("ordertype", nonNull(orderType))
                .appendQueryParameter("clickfrom", nonNull(clickFrom))
                .appendQueryParameter("number", nonNull(number))
                .build().toString();
    }

    /**
     * agreeToc becomes 1 or 0; loginname and password are appended like any other query value.
     */
    public static String createOpenLoginUrl(String loginName, String password, boolean agreeToc) {
        return createBuilder(MODULE_LOGIN)
                .appendQueryParameter("loginname", nonNull(loginName))
                .appendQueryParameter("password", nonNull(password))
                .appendQueryParameter("agreetoc", agreeToc ? "1" : "0")
                .build().toString();
    }
}
