/*
 * Collects cross-site chat invites and turns them into CrossSiteBubble messages for registered
 * callbacks. checkAndLoadInvites counts matching calls per site type and, on the fourth counted
 * CharmDate call or the sixteenth counted LatamDate call, requests invites over HTTP or through
 * LiveChatManager2, depending on the login's invite type. Both paths feed postInviteResult, which
 * posts to a main-looper Handler. handleInvite then builds the bubble, caches it in the per-type
 * list and notifies the callbacks. Cached bubbles expire after ten minutes, and the IDs of
 * unexpired ones go out with each new request.
 */
package com.quatelin.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.GMTFormatUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.manager.model.inviteBubble.IBubbleCrossSiteDataCallback;
import com.quatelin.request.OnGetChatInviteCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.ChatInviteLadyItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import bubble.CrossSiteBubble;

public class CrossSiteBubbleManager implements LiveChatManagerOtherListener {

    private static final String LOG_TAG = "a";

    private static CrossSiteBubbleManager instance;

    //cross invite
    private List<IBubbleCrossSiteDataCallback> callbacks = new ArrayList<>();//跨站弹窗回调

    /**
     * The what value for handler messages that carry an invite result.
     */
    private static final int MSG_INVITE = 10; //请求收到邀请
    /**
     * Bubbles are cached per site type: LatamDate invites go to latamInvites and every other type
     * to charmInvites.
     */
    private List<CrossSiteBubble> charmInvites = new ArrayList<>();
    private List<CrossSiteBubble> latamInvites = new ArrayList<>();
    /**
     * These count checkAndLoadInvites calls that matched a site. A request fires when a counter
     * reaches its batch size, and the counter then goes back to zero.
     */
    private int charmCounter;
    private int latamCounter;
    /**
     * Ten minutes in milliseconds; cached bubbles at least this old are dropped before their IDs
     * would be sent.
     */
    private static final int CACHE_EXPIRE_MS = 600000;
    private static final int CHARM_BATCH_SIZE = 4;
    private static final int LATAM_BATCH_SIZE = 16;

    //other
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message is cast before the switch, so anything sent to this handler must carry
            // an HttpRespObject in obj.
            HttpRespObject response = (HttpRespObject) msg.obj;
            switch (msg.what) {
                case MSG_INVITE: {
                    // A failed response produces no bubble.
                    if (response.isSuccess) {
                        ChatInviteItem item = (ChatInviteItem) response.data;
                        handleInvite(item);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private LiveChatManager2 liveChatManager;

    private CrossSiteBubbleManager() {
        // Registering here means the singleton receives OnGetChatInvite from creation until
        // release.
        liveChatManager = LiveChatManager2.getInstance();
        liveChatManager.registerOtherListener(this);
    }

    public static CrossSiteBubbleManager getInstance() {
        if (instance == null) {
            instance = new CrossSiteBubbleManager();
        }
        return instance;
    }

    private void postInviteResult(boolean isSuccess, String errno, String errmsg, ChatInviteItem item) {
        Message msg = Message.obtain();
        if (item != null) {
            Log.i(LOG_TAG, "----sendUIHandler----siteId: " + item.siteId);
            // webSiteType is derived from the numeric siteId here because handleInvite uses it to
            // pick the bubble type, show time, hot flag and cache list.
            item.webSiteType = WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(item.siteId));
        }
        msg.obj = new HttpRespObject(isSuccess, errno, errmsg, item);
        msg.what = MSG_INVITE;
        // Posting to the main-looper handler moves handling, caching and callback notification
        // onto the main thread, whatever thread delivered the result.
        uiHandler.sendMessage(msg);
    }

    private void addInvite(WebSiteConfigManager.WebSiteType type, CrossSiteBubble message) {
        if (type == WebSiteConfigManager.WebSiteType.LatamDate) {
            latamInvites.add(message);
        } else {
            charmInvites.add(message);
        }
    }

    private String[] getCachedInviteIds(WebSiteConfigManager.WebSiteType type) {
        // Pruning works on the live cache list, so expired bubbles are removed for good, not just
        // left out of the array.
        List<CrossSiteBubble> mList = getInviteList(type);
        Iterator<CrossSiteBubble> it = mList.iterator();
        while (it.hasNext()) {
            CrossSiteBubble item = it.next();
            if (item != null) {
                long dt = System.currentTimeMillis() - item.timestamp;
                // For example, a bubble stamped 600000 ms or more ago is removed, while one
                // stamped 599999 ms ago stays.
                if (dt >= CACHE_EXPIRE_MS) {
                    it.remove();
                }
            }
        }
        //构造数组
        String[] inviteIds = null;
        // When ListUtils.isList rejects the pruned list, the method returns null instead of an
        // empty array.
        if (ListUtils.isList(mList)) {
            inviteIds = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                inviteIds[i] = mList.get(i).bubbleId;
            }
        }
        return inviteIds;
    }

    private int getBubbleMaxShowTime(WebSiteConfigManager.WebSiteType type) {
        int maxShowSenconds;
        // New members get 10 to 15 seconds for LatamDate and 15 to 20 seconds otherwise, and
        // everyone else gets 10 to 15. The result is in milliseconds, so a draw of 12 returns
        // 12000.
        if (isNewMember()) {
            if (type == WebSiteConfigManager.WebSiteType.LatamDate) {
                maxShowSenconds = randomInRange(15, 10);
            } else {
                maxShowSenconds = randomInRange(20, 15);
            }
        } else {
            maxShowSenconds = randomInRange(15, 10);
        }
        Log.i(LOG_TAG, "----getBubbleMaxShowTime----> maxShowTime: " + maxShowSenconds);
        return maxShowSenconds * 1000;
    }

    private List<CrossSiteBubble> getInviteList(WebSiteConfigManager.WebSiteType type) {
        return type == WebSiteConfigManager.WebSiteType.LatamDate ? latamInvites : charmInvites;
    }

    private int getInviteRequestCount(WebSiteConfigManager.WebSiteType type) {
        // Both site types request 70 invites.
        return type == WebSiteConfigManager.WebSiteType.LatamDate ? 70 : 70;
    }

    /**
     * Takes max first, then min, and both bounds are inclusive: randomInRange(15, 10) draws
     * nextInt(6), which is 0 to 5, and adds 10. A max below min makes nextInt throw
     * IllegalArgumentException.
     */
    private int randomInRange(int max, int min) {
        return (new Random().nextInt(max - min + 1) + min);
    }

    private int[] getChatOtherInviteSiteList() {
        // Stays null when nobody is logged in; callers treat null the same as an empty list.
        int[] chatOtherInviteSiteList = null;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (null != loginItem) {
            chatOtherInviteSiteList = loginItem.chatOtherInviteSiteList;
        }
        return chatOtherInviteSiteList;
    }

    private RequestEnum.ChatOtherInviteType getChatOtherInviteType() {
        // Defaults to NoPriv when nobody is logged in, which makes checkAndLoadInvites stop early.
        RequestEnum.ChatOtherInviteType type = RequestEnum.ChatOtherInviteType.NoPriv;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (null != loginItem) {
            type = loginItem.chatOtherInviteType;
        }
        return type;
    }

    private int getSiteId(WebSiteConfigManager.WebSiteType type) {
        return WebSiteConfigManager.getInstance().getWebsiteByWebType(type).getSiteId();
    }

    private void handleInvite(ChatInviteItem item) {
        if (item == null) return;
        // Any type other than LatamDate is labelled as coming from CD.
        BubbleMessageType messageType = item.webSiteType == WebSiteConfigManager.WebSiteType.LatamDate
                ? BubbleMessageType.QNLiveChat_FROM_LD
                : BubbleMessageType.QNLiveChat_FROM_CD;
        int maxTime = getBubbleMaxShowTime(item.webSiteType);
        ChatInviteLadyItem dto = item.fromDto;
        // A null fromDto gives an empty name and photo and an age of 0, so the bubble is still
        // built and shown.
        CrossSiteBubble message = new CrossSiteBubble(
                messageType, 0, item.fromUserId,
                dto != null ? dto.userName : "",
                dto != null ? dto.imgURL : "",
                dto != null ? dto.age : 0,
                item.msg,
                false,
                false,
                maxTime
        );
        message.isHot = isBubbleHot(item.webSiteType);
        // getCachedInviteIds measures expiry against this timestamp.
        message.setTimestamp(System.currentTimeMillis());
        String userName = dto != null ? dto.userName : "";
        String userPhoto = dto != null ? dto.imgURL : "";
        message.setTalkLink(QNUrlBuilder.CreateChatTalkLinkCrossSite(item.webSiteType, item.fromUserId, userName, userPhoto, item.msg));
        //添加到缓存
        addInvite(item.webSiteType, message);
        //notify ui
        notifyCrossSiteBubble(message);
    }

    private boolean isBubbleHot(WebSiteConfigManager.WebSiteType type) {
        boolean hot = false;
        if (type == WebSiteConfigManager.WebSiteType.CharmDate) {
            // A CharmDate bubble is hot when the integer GMTFormatUtil gives for the current time
            // is even; other types are never hot.
            int ts = GMTFormatUtil.getTimeStampInt(System.currentTimeMillis());
            hot = (ts % 2) == 0;
        }
        Log.i(LOG_TAG, "----isBubbleHot----> isHot: " + hot);
        return hot;
    }

    private boolean isNewMember() {
        boolean isNewMember = false;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (null != loginItem) {
            isNewMember = loginItem.isNewMember;
        }
        return isNewMember;
    }

    private boolean isUserChatOtherInviteSite(WebSiteConfigManager.WebSiteType type) {
        boolean isSame = false;
        int[] sites = getChatOtherInviteSiteList();
        // Returns false without a site list. Otherwise it is true when the site ID configured for
        // the type appears in the login's chatOtherInviteSiteList.
        int len = sites != null ? sites.length : 0;
        if (len > 0) {
            int siteId = getSiteId(type);
            for (int item : sites) {
                Log.i(LOG_TAG, "----isUserChatOtherInviteSite----siteId: " + item);
                if (item == siteId) {
                    isSame = true;
                    break;
                }
            }
        }
        return isSame;
    }

    private void loadInviteByHttp(WebSiteConfigManager.WebSiteType type) {
        int siteId = getSiteId(type);
        // Without a login, the request goes out with an empty session ID and an empty user ID.
        String sessionId = "";
        String userId = "";
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (loginItem != null) {
            sessionId = loginItem.sessionid;
            userId = loginItem.manid;
        }
        //获取req cache
        String[] cached = getCachedInviteIds(type);
        RequestOperator.getInstance().GetChatInvite(siteId, getInviteRequestCount(type), sessionId, userId,cached, new OnGetChatInviteCallback() {
            @Override
            public void onGetChatInvite(boolean isSuccess, String errno, String errmsg, ChatInviteItem item) {
                Log.i(LOG_TAG, "----loadCrossSiteBubbleByHttp----onGetChatInvite: " + isSuccess + "----errno: " + errno + "----errmsg: " + errmsg);
                postInviteResult(isSuccess, errno, errmsg, item);
            }
        });
    }

    private void loadInviteByLiveChat(WebSiteConfigManager.WebSiteType type) {
        int siteId = getSiteId(type);
        // This path has no callback; its result comes back through OnGetChatInvite.
        liveChatManager.requestChatInvite(siteId, getInviteRequestCount(type), getCachedInviteIds(type));
    }

    private void loadInvites(WebSiteConfigManager.WebSiteType type, RequestEnum.ChatOtherInviteType chatOtherInviteType) {
        Log.i(LOG_TAG, "----onRecQNInvite----loadCrossSiteBubbleData--->webSiteType: " + type + "---chatOtherInviteType: " + chatOtherInviteType);
        // Only Http uses RequestOperator; any other type that got past the NoPriv check goes
        // through live chat.
        if (chatOtherInviteType == RequestEnum.ChatOtherInviteType.Http) {
            loadInviteByHttp(type);
        } else {
            loadInviteByLiveChat(type);
        }
    }

    private void notifyCrossSiteBubble(CrossSiteBubble message) {
        Log.i(LOG_TAG, "----notifyCallback----");
        // Callbacks run on the main thread, because this is reached only from handleInvite and so
        // only from the handler.
        for (IBubbleCrossSiteDataCallback callback : callbacks) {
            callback.onRecNewCrossBubble(message);
        }
    }

    public void addCallback(IBubbleCrossSiteDataCallback callback) {
        // Duplicates are ignored, so each callback is notified once per bubble.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(IBubbleCrossSiteDataCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Of the listener callbacks, only OnGetChatInvite does anything; the rest are empty.
     */
    @Override
    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LiveChatTalkUserListItem item) {

    }

    @Override
    public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType errnType, String errno, String[] userids, LiveChatTalkUserListItem[] itemArray) {

    }

    @Override
    public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType errnType, String errno, LCUserItem[] userarray) {

    }

    @Override
    public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errnType, String errno, String errmsg, boolean isexist) {

    }

    @Override
    public void OnRecvLadyCamStatus(String inviteId, LiveChatClient.UserStatusProtocol status) {

    }

    @Override
    public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType errnType, String errno, LiveChatUserCamStatus[] useridarray) {

    }

    @Override
    public void OnSetStatus(LiveChatClientListener.LiveChatErrType errnType, String errno) {

    }

    @Override
    public void OnChangeOnlineStatus(LCUserItem item) {

    }

    @Override
    public void OnGetHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem useritem) {

    }

    @Override
    public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem[] userList) {

    }

    @Override
    public void OnLogin(LiveChatClientListener.LiveChatErrType errType, String errno, boolean autoLock) {

    }

    @Override
    public void OnLogout(LiveChatClientListener.LiveChatErrType errType, String errno, boolean isLogout) {

    }

    @Override
    public void OnUpdateStatus(LCUserItem useritem) {

    }

    @Override
    public void OnGetTalkList(LiveChatClientListener.LiveChatErrType errnType, String errno) {

    }

    @Override
    public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType reason) {

    }

    @Override
    public void OnRecvEMFNotice(String inviteId, LiveChatClientListener.TalkEmfNoticeType type) {

    }

    @Override
    public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LiveChatSessionInfoItem item) {

    }

    @Override
    public void OnGetQuickMessage(String sessionId, List<String> quickMsgArray) {

    }

    @Override
    public void OnGetChatInvite(ChatInviteItem item) {
        Log.i(LOG_TAG, "----OnGetChatInvite----");
        // A live-chat invite counts as a success, and a null item is ignored instead of posted.
        if (item != null) {
            postInviteResult(true, "", "", item);
        }
    }

    /**
     * Dropping pending handler messages means invite results queued before the reset never become
     * bubbles or reach callbacks.
     */
    public void reset() {
        //reset counters
        charmCounter = 0;
        latamCounter = 0;
        //clear cache
        latamInvites.clear();
        charmInvites.clear();
        //reset
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        reset();
        // Callbacks are kept. Only the counters, caches, pending messages and the live-chat
        // registration are dropped.
        liveChatManager.unregisterOtherListener(this);
    }

    /**
     * 根据用户类型构造bubbleId
     */
    public String buildBubbleId(String userId) {
        // A new member with userId 123 gets N-123 and anyone else gets O-123. A null or empty
        // userId leaves just N- or O-.
        String prefix = (isNewMember() ? "N" : "O") + "-";
        return !TextUtils.isEmpty(userId) ? prefix + userId : prefix;
    }

    public void checkAndLoadInvites() {
        Log.i(LOG_TAG, "----onRecQNInvite----");
        RequestEnum.ChatOtherInviteType chatOtherInviteType = getChatOtherInviteType();
        Log.i(LOG_TAG, "----onRecQNInvite----chatOtherInviteType: " + chatOtherInviteType);
        // NoPriv means no cross-site invites, so neither counter moves.
        if (chatOtherInviteType == RequestEnum.ChatOtherInviteType.NoPriv) {
            return;
        }
        //获取主播跨站ID列表
        int[] sites = getChatOtherInviteSiteList();
        int len = sites != null ? sites.length : 0;
        Log.i(LOG_TAG, "----onRecQNInvite----chatOtherInviteSiteList len: " + len);
        // A missing or empty site list also stops here without counting.
        if (len <= 0) return;
        Log.i(LOG_TAG, "----onRecQNInvite----start");
        //whether 主播列表 contains current user siteId
        boolean isFromCdSite = isUserChatOtherInviteSite(WebSiteConfigManager.WebSiteType.CharmDate);
        boolean isFromLdSite = false;
        // LatamDate is checked and counted only for new members, so for anyone else latamCounter
        // never grows and no LatamDate request starts.
        if (isNewMember()) {
            Log.i(LOG_TAG, "----onRecQNInvite----isNewMember: true");
            isFromLdSite = isUserChatOtherInviteSite(WebSiteConfigManager.WebSiteType.LatamDate);
            if (isFromCdSite) charmCounter++;
            if (isFromLdSite) latamCounter++;
        } else {
            Log.i(LOG_TAG, "----onRecQNInvite----isNewMember: false");
            if (isFromCdSite) charmCounter++;
        }
        //请求跨站邀请
        if (charmCounter == CHARM_BATCH_SIZE) {
            charmCounter = 0;
            loadInvites(WebSiteConfigManager.WebSiteType.CharmDate, chatOtherInviteType);
        }
        // A new member whose list holds both sites fires a CharmDate request every 4 calls and a
        // LatamDate request every 16.
        if (latamCounter == LATAM_BATCH_SIZE) {
            latamCounter = 0;
            loadInvites(WebSiteConfigManager.WebSiteType.LatamDate, chatOtherInviteType);
        }
    }
}
