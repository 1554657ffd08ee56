/*
 * Runs a full screen live room: it enters the room over IM, or reuses an entry the IM client
 * already holds, then hands the stream and message list to the shared
 * FullScreenLiveRoomCommonManager singleton and draws from its state. IM callbacks are not acted
 * on directly; they post UI messages (room in, room closed, messages changed) that handleUiMessage
 * handles before passing every message on to the subclass hook handleMessage. The close button
 * leaves the room, the minimize button or a mini-room broadcast hands over to the mini window, and
 * onDestroy leaves the room only while the manager still reports the full screen window. Subclass
 * hooks such as initData run once the room is entered.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.im.IMClientManager;
import com.quatelin.livemodule.im.IMLiveRoomEventListener;
import com.quatelin.livemodule.im.IMOtherEventListener;
import com.quatelin.livemodule.im.IMUserBaseInfoCache;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMLoveLeveItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMPackageUpdateItem;
import com.quatelin.livemodule.im.listener.IMRebateItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.home.HotListVoucherHelper;
import com.quatelin.livemodule.liveshow.liveroom.audience.LiveRoomAudienceAdapter;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

import java.util.ArrayList;
import java.util.List;

import app.im.model.ChatMessageItem;

/**
 * Full screen live room. Enters the room (IM RoomIn) unless it is already entered (coming back
 * from the mini window), then shows the stream, the anchor, the audience and the message list
 * that FullScreenLiveRoomCommonManager builds. Subclasses add the controls of their room type.
 */
public class BaseCommonFullScreenLiveRoomActivity extends BaseFragmentActivity implements IMLiveRoomEventListener, IMOtherEventListener {

    /**
     * EXTRA_ROOM_ID is required: onCreate finishes on an empty or missing id. EXTRA_HAS_PERMISSION
     * counts as true when absent.
     */
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_ROOM_PHOTO_URL = "mRoomPhotoUrl";
    public static final String EXTRA_HAS_PERMISSION = "KEY_HAS_PERMISSION";
    /**
     * The two actions miniRoomReceiver listens for.
     */
    public static final String ACTION_MINI_LIVE_ROOM = "live.ACTION_MINI_LIVE_ROOM";
    public static final String ACTION_MINI_LIVE_ROOM_PERMISSION = "live.ACTION_MINI_LIVE_ROOM_PERMISSION";

    /**
     * what codes for sendUiMessage and handleUiMessage; every message also reaches the subclass
     * handleMessage, so subclass codes should differ from these.
     */
    private static final int MSG_ROOM_IN = 1001;
    private static final int MSG_ROOM_CLOSED = 1003;
    private static final int MSG_MESSAGES_CHANGED = 1004;

    /**
     * Subclasses assign TAG before calling super.onCreate, so it holds their name for the whole
     * creation.
     */
    protected String TAG = BaseCommonFullScreenLiveRoomActivity.class.getSimpleName();
    protected Activity act;

    /**
     * Null until the room is entered; sendRoomMessage, loadAnchorInfo, OnKickOff and onDestroy
     * check it before use.
     */
    protected IMRoomInItem roomInfo;
    protected String sessionId;
    protected HotListVoucherHelper voucherHelper;
    protected IMUserBaseInfoCache userInfoManager;

    protected View liveRoomExtraView;
    protected View privateRoomView;
    protected LiveRoomAudienceAdapter audienceAdapter;

    private String roomId;
    /**
     * Read once from the intent and passed to the manager's initRoom.
     */
    private boolean hasPermission;
    private GLSurfaceView playerView;
    private TextView anchorNameText;
    private TextView warningText;
    private View loadingView;
    /**
     * The list shows the manager's messages; it is refreshed from MSG_MESSAGES_CHANGED and at room
     * entry, and scrolled to its last item.
     */
    private MessageAdapter messageAdapter;
    private RecyclerView messageList;
    private EditText messageInput;

    /**
     * The room manager asks the full screen to give way to the mini window, or for the overlay
     * permission the mini window needs (then minimizes once it is granted).
     */
    private final BroadcastReceiver miniRoomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MINI_LIVE_ROOM.equals(intent.getAction())) {
                // Finishing here does not by itself leave the room; onDestroy closes it only if
                // the manager still reports the FULL window status.
                finish();
            } else if (ACTION_MINI_LIVE_ROOM_PERMISSION.equals(intent.getAction())) {
                // Asks for the overlay permission; the switch to the mini window happens only on
                // success, and a denial leaves the full screen as it is.
                new PermissionManager(act, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onSuccessful() {
                        FullScreenLiveRoomCommonManager.getInstance().switchToMini();
                    }

                    @Override
                    public void onFailure(List<String> deniedPermissions) {
                    }
                }).requestFloatWindow();
            }
        }
    };

    private final FullScreenLiveRoomCommonManager.onMsgListEventListener msgListListener = new FullScreenLiveRoomCommonManager.onMsgListEventListener() {
        @Override
        public void onAddItem(ChatMessageItem item) {
            // Both manager events post the same UI message, so the adapter refresh and scroll run
            // in handleUiMessage instead of inside the manager's call.
            sendEmptyUiMessage(MSG_MESSAGES_CHANGED);
        }

        @Override
        public void onRefreshList() {
            sendEmptyUiMessage(MSG_MESSAGES_CHANGED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_live_room_full_screen);
        playerView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
        anchorNameText = (TextView) findViewById(R.id.tv_room_anchor_name);
        warningText = (TextView) findViewById(R.id.tv_room_warning);
        loadingView = findViewById(R.id.pb_room_loading);
        liveRoomExtraView = findViewById(R.id.ll_room_extra);
        privateRoomView = findViewById(R.id.ll_private_room);
        // Close, minimize and send clicks all go to onClick below.
        findViewById(R.id.iv_room_close).setOnClickListener(this);
        findViewById(R.id.iv_room_minimize).setOnClickListener(this);
        findViewById(R.id.btn_room_send).setOnClickListener(this);
        messageInput = (EditText) findViewById(R.id.et_room_msg);

        RecyclerView audienceList = (RecyclerView) findViewById(R.id.rv_room_audience);
        // Audience avatars scroll horizontally; the list itself is filled by subclasses through
        // audienceAdapter.
        audienceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        audienceAdapter = new LiveRoomAudienceAdapter(this);
        audienceList.setAdapter(audienceAdapter);

        messageList = (RecyclerView) findViewById(R.id.rv_room_msg_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);

        voucherHelper = new HotListVoucherHelper();
        userInfoManager = new IMUserBaseInfoCache();

        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // A missing extra counts as having permission.
        hasPermission = getIntent().getBooleanExtra(EXTRA_HAS_PERMISSION, true);

        IMClientManager imClientManager = IMClientManager.getInstance();
        // Listeners and the receiver are registered before the room id check, so even the early
        // finish below goes through onDestroy, which unregisters them.
        imClientManager.registerIMLiveRoomEventListener(this);
        imClientManager.registerIMOtherEventListener(this);
        IntentFilter miniFilter = new IntentFilter(ACTION_MINI_LIVE_ROOM);
        miniFilter.addAction(ACTION_MINI_LIVE_ROOM_PERMISSION);
        BroadcastManager.registerReceiver(this, miniRoomReceiver, miniFilter);

        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        // A room the IM client has already entered (as when coming back from the mini window)
        // skips RoomIn and goes straight to onRoomReady; otherwise the spinner shows until
        // OnRoomIn posts MSG_ROOM_IN.
        IMRoomInItem entered = imClientManager.getRoomInItem(roomId);
        if (entered != null) {
            onRoomReady(entered);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // An invalid request id means RoomIn did not go out, so the screen gives up at once
            // with a toast instead of waiting behind the spinner.
            if (imClientManager.roomIn(roomId) == IMClientManager.IM_INVALID_REQID) {
                showToast(getString(R.string.live_room_enter_failed));
                finish();
            }
        }
    }

    /**
     * Shared by both entry paths. The manager is set up for the room and the listener attached
     * before the player is bound and the list refreshed, so messages the manager already holds
     * show at once. Playback starts only if the manager is not already playing, which keeps a
     * stream carried over from the mini window from restarting. initData runs last, once roomInfo
     * is set.
     */
    private void onRoomReady(IMRoomInItem item) {
        roomInfo = item;
        loadingView.setVisibility(View.GONE);
        FullScreenLiveRoomCommonManager manager = FullScreenLiveRoomCommonManager.getInstance();
        manager.initRoom(item.roomId, hasPermission);
        manager.addMsgListListener(msgListListener);
        manager.bindPlayer(playerView);
        if (!manager.isPlaying()) {
            manager.playVideoUrls(item.videoUrls);
        }
        messageAdapter.notifyDataSetChanged();
        loadAnchorInfo();
        initData();
    }

    /**
     * Called once the room is entered
     */
    public void initData() {
    }

    /**
     * Shows the anchor of the room
     */
    protected void loadAnchorInfo() {
        // Before entry there is nothing to show, so the name stays as laid out.
        if (roomInfo != null) {
            anchorNameText.setText(roomInfo.nickName);
        }
    }

    /**
     * Shows an invite that came while the room was not shown; the room types that take invites
     * override it.
     */
    protected void checkInviteDialog() {
    }

    protected void hideDialogs() {
        // rechargeDialog comes from the parent class; it is dismissed only while it is showing.
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    protected boolean isCurrentRoom(String roomId) {
        // A null id is never the current room; otherwise the manager decides.
        return roomId != null && FullScreenLiveRoomCommonManager.getInstance().isCurrentRoom(roomId);
    }

    protected void showWarningMessage(String message) {
        // Nothing in this class hides the warning again once it is shown.
        warningText.setText(message);
        warningText.setVisibility(View.VISIBLE);
    }

    /**
     * The stream's width / height changed
     */
    protected void onRatioChanged(double ratio) {
    }

    /**
     * The room's audience (newest first)
     */
    public void onGetAudienceList(boolean isSuccess, int errCode, String errMsg, AudienceInfoItem[] audiences) {
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_ROOM_IN:
                // arg1 is 1 with the IMRoomInItem in obj on success, and 0 with the error text in
                // obj otherwise, as OnRoomIn builds it.
                if (msg.arg1 == 1) {
                    onRoomReady((IMRoomInItem) msg.obj);
                } else {
                    showToast((String) msg.obj);
                    finish();
                }
                break;
            case MSG_ROOM_CLOSED:
                // The toast is skipped when the notice carried no text; the manager's room is
                // closed with false here, while the user's close button passes true.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    showToast((String) msg.obj);
                }
                FullScreenLiveRoomCommonManager.getInstance().closeRoom(false);
                finish();
                break;
            case MSG_MESSAGES_CHANGED:
                messageAdapter.notifyDataSetChanged();
                // Scrolls to the newest, last item; the guard keeps an empty list from scrolling
                // to position -1.
                if (messageAdapter.getItemCount() > 0) {
                    messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
                break;
        }
        // Runs after the base switch for every message, including the base codes.
        handleMessage(msg);
    }

    /**
     * UI messages of the subclasses
     */
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // The parent class sees the click first, then the room ids are matched here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_room_close) {
            // Leaves the room before finishing, so onDestroy finds no current room to close again.
            FullScreenLiveRoomCommonManager.getInstance().closeRoom(true);
            finish();
        } else if (id == R.id.iv_room_minimize) {
            FullScreenLiveRoomCommonManager.getInstance().switchToMini();
        } else if (id == R.id.btn_room_send) {
            sendRoomMessage();
        }
    }

    /**
     * Sends the typed text to the room and lists it
     */
    private void sendRoomMessage() {
        // Trimmed, so text of only spaces is not sent.
        String text = messageInput.getText().toString().trim();
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (roomInfo == null || loginItem == null || TextUtils.isEmpty(text)) {
            return;
        }
        IMMessageItem item = IMClientManager.getInstance().sendRoomMsg(roomInfo.roomId, loginItem.userId, loginItem.nickName, text);
        // A null item leaves the typed text in the input; on success the input is cleared and the
        // message added to the manager's list, whose listener then refreshes this screen.
        if (item != null) {
            messageInput.setText("");
            FullScreenLiveRoomCommonManager.getInstance().addMessage(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations made in onCreate.
        IMClientManager.getInstance().unregisterIMLiveRoomEventListener(this);
        IMClientManager.getInstance().unregisterIMOtherEventListener(this);
        BroadcastManager.unregisterReceiver(this, miniRoomReceiver);
        FullScreenLiveRoomCommonManager manager = FullScreenLiveRoomCommonManager.getInstance();
        manager.removeMsgListListener(msgListListener);
        // Leaving the full screen (Back) leaves the room, unless it went on in the mini window.
        if (roomInfo != null && manager.isCurrentRoom(roomInfo.roomId)
                && manager.getRoomWindowStatus() == FullScreenLiveRoomCommonManager.LiveRoomWindowStatus.FULL) {
            manager.closeRoom(true);
        }
    }

    /*********************************** IM room events ***********************************/

    @Override
    public void OnRoomIn(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMRoomInItem roomInfo, IMAuthorityItem authorityItem) {
        // Results for another room are ignored; a null roomInfo is let through so failures that
        // carry no item still reach the screen.
        if (roomInfo != null && !roomId.equals(roomInfo.roomId)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_ROOM_IN;
        // Success needs both the flag and an item; a success with a null item is posted as a
        // failure with errMsg.
        msg.arg1 = success && roomInfo != null ? 1 : 0;
        msg.obj = success && roomInfo != null ? roomInfo : errMsg;
        sendUiMessage(msg);
    }

    @Override
    public void OnRoomOut(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
    }

    @Override
    public void OnControlManPush(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl) {
    }

    @Override
    public void OnSendRoomMsg(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem) {
    }

    @Override
    public void OnSendGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit) {
    }

    @Override
    public void OnSendBarrage(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit) {
    }

    @Override
    public void OnSendTalent(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String talentInviteId, String talentId) {
    }

    @Override
    public void OnRecvRoomCloseNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {
        // Close notices, kick-offs and the IM kick-off all end the screen through notifyRoomEnded.
        notifyRoomEnded(roomId, errMsg);
    }

    @Override
    public void OnRecvEnterRoomNotice(String roomId, String userId, String nickName, String photoUrl, String riderId, String riderName,
                                      String riderUrl, int fansNum, String honorImg, boolean isHasTicket) {
    }

    @Override
    public void OnRecvLeaveRoomNotice(String roomId, String userId, String nickName, String photoUrl, int fansNum) {
    }

    @Override
    public void OnRecvRebateInfoNotice(String roomId, IMRebateItem item) {
    }

    @Override
    public void OnRecvLeavingPublicRoomNotice(String roomId, int leftSeconds, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {
    }

    @Override
    public void OnRecvRoomKickoffNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, double credit, IMAuthorityItem authorityItem) {
        notifyRoomEnded(roomId, errMsg);
    }

    private void notifyRoomEnded(String roomId, String errMsg) {
        // Acts only when the named room is the manager's current one, so notices for other rooms
        // do nothing here.
        if (isCurrentRoom(roomId)) {
            Message msg = Message.obtain();
            msg.what = MSG_ROOM_CLOSED;
            msg.obj = errMsg;
            sendUiMessage(msg);
        }
    }

    @Override
    public void OnRecvChangeVideoUrl(String roomId, boolean isAnchor, String[] playUrls, String userId) {
    }

    @Override
    public void OnRecvRoomMsg(IMMessageItem msgItem) {
    }

    @Override
    public void OnRecvRoomGiftNotice(IMMessageItem msgItem) {
    }

    @Override
    public void OnRecvRoomToastNotice(IMMessageItem msgItem) {
    }

    @Override
    public void OnRecvSendSystemNotice(IMMessageItem msgItem) {
    }

    @Override
    public void OnRecvTalentPromptNotice(String roomId, String introduction) {
    }

    @Override
    public void OnRecvSendTalentNotice(String roomId, String talentInviteId, String talentId, String name, double credit,
                                       IMClientListener.TalentInviteStatus status, double rebateCredit, String giftId, String giftName, int giftNum) {
    }

    @Override
    public void OnRecvHonorNotice(String honorId, String honorUrl) {
    }

    @Override
    public void OnRecvLiveStart(String roomId, int leftSeconds, String[] playUrls) {
    }

    @Override
    public void OnRecvPublicRoomFreeMsgNotice(String roomId, String message) {
    }

    /*********************************** IM other events ***********************************/

    @Override
    public void OnLogin(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
    }

    @Override
    public void OnLogout(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
    }

    @Override
    public void OnKickOff(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
        // Before the room is entered there is no room to end, so the kick-off is ignored.
        if (roomInfo != null) {
            notifyRoomEnded(roomInfo.roomId, errMsg);
        }
    }

    @Override
    public void OnRecvCreditNotice(String userId, double credit) {
    }

    @Override
    public void OnRecvLackOfCreditNotice(String userId, String anchorId, double price, IMClientListener.LCC_ERR_TYPE errType) {
    }

    @Override
    public void OnRecvBookingNotice(String bookId, String anchorId, String anchorNickName, String anchorPhotoUrl, int timeLeft) {
    }

    @Override
    public void OnRecvSendBookingReplyNotice(String bookId, IMClientListener.BookInviteReplyType bookInviteReplyType) {
    }

    @Override
    public void OnRecvAnchoeInviteNotify(String anchorId, String inviteId, String anchorPhotoUrl, String anchorNickName, String inviteMsg) {
    }

    @Override
    public void OnRecvScheduledInviteNotify(String anchorId, String anchorId2, String anchorPhotoUrl, String anchorNickName, String inviteMsg) {
    }

    @Override
    public void OnRecvLevelUpNotice(int newLevel) {
    }

    @Override
    public void OnRecvBackpackUpdateNotice(IMPackageUpdateItem packageUpdateItem) {
    }

    @Override
    public void OnRecvLoveLevelUpNotice(IMLoveLeveItem loveLevelItem) {
    }

    /*********************************** message list ***********************************/

    /**
     * The room's messages as FullScreenLiveRoomCommonManager keeps them
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter keeps no list of its own: each call reads the manager's current list, and a
         * null list counts as empty.
         */
        private List<ChatMessageItem> items() {
            ArrayList<ChatMessageItem> items = FullScreenLiveRoomCommonManager.getInstance().getChatMessageItems();
            return items != null ? items : new ArrayList<ChatMessageItem>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_msg, parent, false);
            // A plain holder with no cached views; binding looks up the text view each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_room_msg);
            // The position indexes the same manager list whose size getItemCount reported.
            textView.setText(items().get(position).text);
        }

        @Override
        public int getItemCount() {
            return items().size();
        }
    }

    /**
     * Intent of a room screen for the room (a live anchor's public room has her id)
     */
    public static Intent createIntent(Context context, Class<? extends BaseCommonFullScreenLiveRoomActivity> roomClass, String roomId) {
        // Only the room id is put in; the permission extra is left out, so the room reads it as
        // true.
        Intent intent = new Intent(context, roomClass);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        return intent;
    }
}
