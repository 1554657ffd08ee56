/*
 * Shows the pending chat invites as a list, with an optional web advert row at the top, and opens
 * the matching chat or cam-share answer screen when an invite row is tapped. Invite changes and
 * user-info replies arrive as callbacks. Each callback posts a message code to handleUiMessage,
 * which reloads the invites, fills in names and photos, or merges a loaded advert. Three lists are
 * kept in step. inviteItems and webAdItems are rebuilt from their sources, and displayItems, the
 * list the adapter holds, is refilled from both in refreshDisplayList. Listeners are registered in
 * onAttach and removed in onDetach.
 */
package com.quatelin.dating.contactsorinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdFlowerGiftAdvertManager;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contacts.OnNewInviteUpdateCallback;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.invite.AdInviteListAdvertItem;
import com.quatelin.dating.livechat.invite.InviteItem;
import com.quatelin.dating.livechat.invite.InviteListAdapter;
import com.quatelin.dating.livechat.invite.InviteListItem;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请
 */
public class InvitesListFragment extends BaseFragment implements OnNewInviteUpdateCallback, LiveChatManagerOtherListener {

    /**
     * Message codes that handleUiMessage switches on; each must stay distinct.
     */
    private static final int MSG_USER_INFO = 0;
    private static final int MSG_LOAD_INVITES = 1;
    private static final int MSG_AD_LOADED = 2;
    private static final int MSG_REFRESH = 3;

    private LiveChatManager2 liveChatManager;
    private ContactsManager inviteManager;

    private ListView listView;
    private View emptyView;
    private ButtonRaisedQN onlineLadyButton;
    /**
     * Rows built from the invite manager's list, rebuilt on every loadInvites.
     */
    private List<InviteListItem> inviteItems;
    /**
     * Advert rows, kept separate so reloading invites does not drop an advert already shown.
     */
    private List<InviteListItem> webAdItems;
    /**
     * The exact list given to the adapter, so it is refilled in place rather than replaced,
     * keeping the adapter's reference valid.
     */
    private List<InviteListItem> displayItems;

    private InviteListAdapter adapter;

    //广告
    private AdInviteListAdvertItem adAdvertItem;

    /**
     * Gets the device id first, then asks for an invite-space HTML advert, passing the current
     * advert's id (empty if none) and its first-got time, show count and click count. Success
     * stores the advert in adAdvertItem and posts MSG_AD_LOADED. Any failure, or a null advert,
     * posts MSG_REFRESH, so the list is redrawn either way.
     */
    private void loadHtmlAdvert() {
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                RequestJniAdvert.GetHtmlAdvert(deviceId
                        , adAdvertItem != null && adAdvertItem.adHtmlAdvert != null ? adAdvertItem.adHtmlAdvert.id : ""
                        , adAdvertItem.firstGotTime, adAdvertItem.showTimes, adAdvertItem.clickTimes
                        , RequestJniAdvert.AdvertHtmlSpaceType.SpaceAndroidInvite, ""
                        , new OnGetHtmlAdvertCallback() {
                            @Override
                            public void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert advert) {
                                if (isSuccess && advert != null) {
                                    adAdvertItem.setAdAdmireAdvert(mContext, advert);

                                    Message message = Message.obtain();
                                    message.what = MSG_AD_LOADED;
                                    sendUiMessage(message);
                                } else {
                                    Message message = Message.obtain();
                                    message.what = MSG_REFRESH;
                                    sendUiMessage(message);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Restores the saved invite-list advert item, or starts a fresh one. adAdvertItem is therefore
     * non-null before loadInvites can reach loadHtmlAdvert, which reads its fields.
     */
    private void initAdvertItem(){
        adAdvertItem = AdFlowerGiftAdvertManager.loadInviteListAdvertItem(mContext);
        if (adAdvertItem == null) {
            adAdvertItem = new AdInviteListAdvertItem();
        }
    }

    /**
     * Adverts go first, then invites; for example, one advert and three invites give four rows
     * with the advert at position 0. This does nothing until initData has created the adapter.
     */
    private void refreshDisplayList() {
        if (adapter != null) {
            displayItems.clear();
            displayItems.addAll(webAdItems);
            displayItems.addAll(inviteItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds inviteItems from the invite manager. Users already in the live-chat talk list
     * supply a missing name and photo at once. All other user ids are collected and requested in
     * one getUsersInfo call, and the reply comes back through OnGetUsersInfo.
     */
    private void loadInvites() {
        List<InviteItem> data = inviteManager.getInviteList();
        List<String> getUserIds = new ArrayList<>();
        inviteItems.clear();
        if (data != null) {
            for (InviteItem inviteItem : data) {
                InviteListItem item = new InviteListItem();
                item.type = InviteListItem.Type.INVITE_ITEM;
                item.inviteItem = inviteItem;
                inviteItems.add(item);


                LiveChatTalkUserListItem talkUserListItem = liveChatManager.getTalkUserItem(inviteItem.userId);
                if(talkUserListItem == null){
                    //聊天对象不在当前聊天对象列表内
                    getUserIds.add(inviteItem.userId);
                }else{
                    // Only a blank name is filled from the talk list, so a name the invite already
                    // carries is kept, along with its photo.
                    if(TextUtils.isEmpty(item.inviteItem.userName)) {
                        item.inviteItem.userName = talkUserListItem.userName;
                        item.inviteItem.imgUrl = talkUserListItem.imgUrl;
                    }
                }
            }

            // Skips the request when every user was already known.
            if(getUserIds.size()>0){
                liveChatManager.getUsersInfo(getUserIds.toArray(new String[getUserIds.size()]));
            }
        }

        //需要加载广告
        if (inviteItems.size() > 0  && webAdItems.size() == 0) {
            // With at least one invite and no advert row yet, the redraw is left to the advert
            // callback (MSG_AD_LOADED or MSG_REFRESH). For example, two invites and no advert
            // trigger a request, while zero invites, or an advert already present, redraw at once
            // with the empty view attached.
            loadHtmlAdvert();
        } else {
            listView.setEmptyView(emptyView);
            refreshDisplayList();
        }
    }

    /**
     * 更新邀请用户
     * @param user
     */
    private void updateInviteUser(LiveChatTalkUserListItem user){
        // Every invite row for this user id is updated, so duplicate invites from one user all get
        // the new name and photo. The name is also written back to the talk-list entry.
        if(inviteItems!=null){
            for(int i = 0; i < inviteItems.size(); i++){
                InviteListItem item = inviteItems.get(i);
                if(item.type == InviteListItem.Type.INVITE_ITEM && item.inviteItem.userId.equals(user.userId)){
                    LiveChatTalkUserListItem curTalkUser = liveChatManager.getTalkUserItem(item.inviteItem.userId);
                    curTalkUser.userName = user.userName;
                    item.inviteItem.userName = curTalkUser.userName;
                    item.inviteItem.imgUrl = user.imgUrl;
                }
            }
        }
        // Redraws once per user passed in, even when no row matched.
        refreshDisplayList();
    }

    @Override
    protected void initData() {
        super.initData();
        inviteItems = new ArrayList<>();
        webAdItems = new ArrayList<>();
        displayItems = new ArrayList<>();
        adapter = new InviteListAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int item, long l) {
                // The click position indexes displayItems, the same list the adapter draws, so
                // positions line up with what is shown. Advert rows fall through without action
                // here.
                InviteListItem itemObj = displayItems.get(item);
                if (itemObj.type == InviteListItem.Type.INVITE_ITEM) {
                    // Cam-share invites open the answer screen; every other invite status opens
                    // the chat screen for that user.
                    if(itemObj.inviteItem != null
                            && itemObj.inviteItem.inviteStatusType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE){
                        //打开CamShare接听
                        AnswerCallActivity.launchAnswer(
                                mContext,
                                itemObj.inviteItem.userId,
                                itemObj.inviteItem.userName);
                        AnalyticsManager.getInstance().sendEvent("camshare_entrance_tracking", "11009");
                    }else {
                        ChatActivity.launchChatActivity(
                                mContext,
                                itemObj.inviteItem.userId,
                                itemObj.inviteItem.userName,
                                itemObj.inviteItem.imgUrl,
                                true,
                                null
                        );
                        AnalyticsManager.getInstance().sendEvent("livechat_entrance_tracking", "11009");
                    }
                }
            }
        });
        //广告
        initAdvertItem();

        loadInvites();
    }

    @Override
    public void onAttach(Activity activity) {
        // Both managers are singletons. This fragment registers as a listener on each, and
        // onDetach removes the same registrations.
        super.onAttach(activity);
        inviteManager = ContactsManager.getInstance();
        liveChatManager = LiveChatManager2.getInstance();
        if(liveChatManager !=null){
            liveChatManager.registerOtherListener(this);
        }
        if(inviteManager!=null){
            inviteManager.addNewInviteUpdateCallback(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached to the container here.
        View view = inflater.inflate(R.layout.fragment_invite_list, null);
        listView = (ListView)view.findViewById(R.id.lvContainer);
        emptyView = view.findViewById(R.id.emptyView);

        onlineLadyButton = (ButtonRaisedQN)view.findViewById(R.id.btnOnlineLady);
        // The button colour follows the current website's configured colour resource.
        onlineLadyButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        onlineLadyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts a refresh of the online-lady list, then opens the home screen.
                BroadcastManager.sendBroadcast(mContext, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                HomeActivity.launch(mContext);
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        // Clearing webAdItems means the next loadInvites sees no advert and requests one again.
        super.onDetach();
        if(liveChatManager != null){
            liveChatManager.unregisterOtherListener(this);
        }
        if(inviteManager!=null){
            inviteManager.removeNewInviteUpdateCallback(this);
        }
        if(webAdItems != null) {
            webAdItems.clear();
        }
        if (inviteItems != null) {
            inviteItems.clear();
        }
    }

    /**
     * 取得用户信息异步回调
     * @param errType
     * @param errno
     * @param errMsg
     * @param usersArray
     */
    @Override
    public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType errType, String errno, String errMsg[], LiveChatTalkUserListItem[] usersArray) {
        // Only a successful reply is used. The users are handed to handleUiMessage, so the lists
        // and adapter are changed in one place. On failure, rows keep the names they already have.
        if(errType == LiveChatClientListener.LiveChatErrType.Success){
            Message msg = Message.obtain();
            msg.what = MSG_USER_INFO;
            msg.obj = usersArray;
            sendUiMessage(msg);
        }
    }

    /**
     * These callbacks are required by LiveChatManagerOtherListener, but the invite list reacts to
     * none of them.
     */
    @Override
    public void OnGetHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem msgItem) {

    }

    @Override
    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType etype, String errno, String errmsg, LiveChatTalkUserListItem talkUserItem) {}

    @Override
    public void OnUpdateStatus(LCUserItem userItem) {}

    @Override
    public void OnGetQuickMessage(String errno, List<String> messageList) {

    }

    @Override
    public void OnGetTalkList(LiveChatClientListener.LiveChatErrType etype, String errno) {

    }

    @Override
    public void OnSetStatus(LiveChatClientListener.LiveChatErrType etype, String errno) {

    }

    @Override
    public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType etype, String errno, LCUserItem[] userItemList) {

    }

    @Override
    public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem[] msgList) {

    }

    @Override
    public void OnLogin(LiveChatClientListener.LiveChatErrType etype, String errno, boolean autoLogin) {}

    @Override
    public void OnLogout(LiveChatClientListener.LiveChatErrType etype, String errno, boolean isKickOff) {}

    @Override
    public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType etype, String errno, String errmsg, LiveChatSessionInfoItem sessionInfoItem) {

    }

    @Override
    public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType OffLineType) {

    }

    @Override
    public void OnRecvEMFNotice(String userId, LiveChatClientListener.TalkEmfNoticeType noticeType) {

    }

    @Override
    public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType etype, String errno, LiveChatUserCamStatus[] camStatuses) {}

    @Override
    public void OnChangeOnlineStatus(LCUserItem userItem){
        //do nothing
    }

    @Override
    public void OnRecvLadyCamStatus(String userId, LiveChatClient.UserStatusProtocol protocol){
        //do nothing
    }

    @Override
    public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType etype, String errno, String errmsg, boolean isReciprocal){
        //do nothing
    }

    @Override
    public void OnGetChatInvite(ChatInviteItem item){
        //do nothing
    }

    /**
     * 邀请列表更新
     * @param inviteList
     */
    @Override
    public void onNewInviteUpdate(List<InviteItem> inviteList) {
        // The passed list is ignored; loadInvites reads the current list from the invite manager
        // instead.
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_INVITES;
        sendUiMessage(msg);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_LOAD_INVITES:{
                //界面已脱离Activity时不做处理
                if(getActivity() == null){
                }else {
                    loadInvites();
                }
                break;
            }
            case MSG_USER_INFO:{
                // The obj set in OnGetUsersInfo; a null array is skipped.
                LiveChatTalkUserListItem[] users = (LiveChatTalkUserListItem[]) msg.obj;
                if(users!=null){
                    for(LiveChatTalkUserListItem userItem: users){
                        updateInviteUser(userItem);
                    }
                }
                break;
            }
            case MSG_AD_LOADED: {
                // Each load wraps the same adAdvertItem in a new row, so duplicates are found by
                // advert id. For example, if advert id "a" is already in webAdItems, isExist
                // becomes true and only a redraw follows.
                InviteListItem webAdItem = new InviteListItem();
                webAdItem.type = InviteListItem.Type.WEB_ITEM;
                webAdItem.advertItem = adAdvertItem;
                boolean isExist = false;
                if (webAdItem.advertItem.isShow) {
                    for (InviteListItem item : webAdItems) {
                        if (item.type == InviteListItem.Type.WEB_ITEM && item.advertItem.adHtmlAdvert.id.equals(webAdItem.advertItem.adHtmlAdvert.id)) {
                            isExist = true;
                            break;
                        }
                    }
                }

                //只添加需要显示且未加入列表的广告
                if (webAdItem.advertItem.isShow && !isExist) {
                    // The newest advert is inserted at the top, and onShow is called once for each
                    // insertion.
                    webAdItems.add(0, webAdItem);
                    webAdItem.advertItem.onShow(mContext);
                }

                // Redraws even when the advert was hidden or already present, so the invites still
                // show.
                refreshDisplayList();
                break;
            }
            case MSG_REFRESH: {
                // Reached when the advert request failed; it shows the invites without an advert.
                refreshDisplayList();
                break;
            }
        }
    }
}
