/*
 * Keeps one shared live-room session that lasts beyond any single full-screen page. initRoom marks
 * the status ON, takes the room info from the IM client manager, builds the chat formatter and
 * talent manager, and subscribes this object to the IM client's event streams. IM events for the
 * current room become chat items through the formatter and are passed on to registered list,
 * player, disconnect and close listeners. The window moves between FULL, MINI and HIDE through
 * switchToMini, hideRoom, restoreFromHide and returnToFullScreen. closeRoom releases everything
 * and then opens any URL stashed by minimizeRoom, with the final steps posted to the Android main
 * thread through RxJava.
 */
package com.quatelin.livemodule.liveshow.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.im.IMClient;
import com.quatelin.livemodule.im.IMClientManager;
import com.quatelin.livemodule.im.IMHangoutEventListener;
import com.quatelin.livemodule.im.IMInviteLaunchEventListener;
import com.quatelin.livemodule.im.IMLiveRoomEventListener;
import com.quatelin.livemodule.im.IMLoginStatusListener;
import com.quatelin.livemodule.im.IMOtherEventListener;
import com.quatelin.livemodule.im.IMScheduleInviteEventListener;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMDealInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutCountDownItem;
import com.quatelin.livemodule.im.listener.IMHangoutInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMInviteErrItem;
import com.quatelin.livemodule.im.listener.IMInviteListItem;
import com.quatelin.livemodule.im.listener.IMInviteReplyItem;
import com.quatelin.livemodule.im.listener.IMLoveLeveItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMMessageItem.MessageType;
import com.quatelin.livemodule.im.listener.IMPackageUpdateItem;
import com.quatelin.livemodule.im.listener.IMRebateItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleStartInfoItem;
import com.quatelin.livemodule.im.listener.IMSysNoticeMessageContent;
import com.quatelin.livemodule.im.listener.IMSysNoticeMessageContent.SysNoticeType;
import com.quatelin.livemodule.im.listener.IMTextMessageContent;
import com.quatelin.livemodule.liveshow.authorization.IAuthorizationListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.liveroom.AdvancePrivateLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.ChatStyleProvider;
import com.quatelin.livemodule.liveshow.liveroom.LivePlayerManager;
import com.quatelin.livemodule.liveshow.liveroom.LivePlayerManager.ILSPlayerStatusListener;
import com.quatelin.livemodule.liveshow.liveroom.LiveRoomChatMsgListItemTextManager;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.ProgramPayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.liveroom.talent.TalentManager;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;
import com.quatelin.livemodule.utils.SystemUtils;

import app.im.model.ChatMessageItem;
import app.util.DateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.qdating.LSPlayer;

/**
 * 全屏直播间-通用
 * 逻辑统一调用
 */
public class FullScreenLiveRoomCommonManager implements IMLiveRoomEventListener, IMOtherEventListener,
		IMLoginStatusListener, IMHangoutEventListener, IMInviteLaunchEventListener, IAuthorizationListener, IMScheduleInviteEventListener {

	private String TAG = "FullScreenLiveRoomCommonManager";

	/**
	 * Created by getInstance(Context) on its first call. The no-argument getInstance only reads
	 * it, so it returns null until the Context overload has run.
	 */
	private static FullScreenLiveRoomCommonManager instance;
	/**
	 * The Context from the first getInstance(Context) call. It serves resources, the player,
	 * permission checks and broadcasts for the whole lifetime of the singleton.
	 */
	private Context context;
	/**
	 * 暂存处理Url
	 */
	private String pendingUrl;
	/**
	 * 直播间状态
	 */
	public enum LiveStatus{
		ON,
		OFF
	}
	/**
	 * ON from initRoom until releaseRoom sets it OFF. closeRoom and the window-switching methods
	 * check it first, and a second initRoom for the same room id while ON skips setup.
	 */
	private LiveStatus liveStatus;

	/**
	 * NONE before initRoom and after release, FULL after initRoom, MINI while the room plays in
	 * the floating window, and HIDE when hideRoom has hidden that window.
	 */
	public enum LiveRoomWindowStatus{
		NONE,
		FULL,
		MINI,
		HIDE
	}
	private LiveRoomWindowStatus roomWindowStatus;

	/**
	 * 入口
	 */
	public enum LiveRoomEntrance{
		/**
		 * 新开直播间
		 */
		NEW_ROOM,
		/**
		 * 从隐藏状态恢复
		 */
		FROM_HIDE,
		/**
		 * 从最小化状态切换
		 */
		FROM_MINI,
		/**
		 * 从全屏状态切换
		 */
		FROM_FULL
	}
	/**
	 * Records which state the room was last switched from, and releaseRoom resets it to NEW_ROOM.
	 * switchToMini sets FROM_FULL, hideRoom and returnToFullScreen set FROM_MINI, and
	 * restoreFromHide sets FROM_HIDE.
	 */
	private LiveRoomEntrance liveRoomEntrance;

	/**
	 * 推流状态类
	 */
	public class RoomPushState{
		public boolean active;
		/**
		 * 当前是否为手动推流
		 */
		public boolean manualPush;
	}

	/**
	 * Stored by initRoom and handed back to the full-screen activity under KEY_HAS_PERMISSION by
	 * returnToFullScreen.
	 */
	private boolean hasPermission;
	/**
	 * initRoom creates a fresh instance and releaseRoom nulls it. updateRoomInfo and OnRoomIn read
	 * manualPush without a null check, so they need a room to be open.
	 */
	private RoomPushState pushState;
	/**
	 * Room details from the IM client manager, null outside a session. isCurrentRoom and most IM
	 * handlers read it, and it supplies the room id for roomOut and for re-entry after an
	 * automatic re-login.
	 */
	private IMRoomInItem roomInItem;
	/**
	 * Set by OnRoomIn on success or on a connect failure, exposed by getAuthorityItem and cleared
	 * by releaseRoom.
	 */
	private IMAuthorityItem authorityItem;
	/**
	 * Only the formatter's onSpanned callback fills it, so it holds formatted items in the order
	 * they were finished. releaseRoom clears it.
	 */
	private ArrayList<ChatMessageItem> chatMessageItems;//消息列表数据
	/**
	 * Built by initChatMsgManager only when roomInItem is non-null. releaseRoom does not clear it,
	 * so it stays until the next initRoom with room info replaces it.
	 */
	private LiveRoomChatMsgListItemTextManager chatMsgManager;//消息列表Item创建
	/**
	 * Configured once in the constructor with the gift and anchor-flag image sizes, then reused by
	 * every formatter built later.
	 */
	private CustomerHtmlTagHandler.Builder htmlTagBuilder;
	private ChatStyleProvider chatStyleProvider;
	/**
	 * A single player for the singleton's lifetime. bindPlayer initialises it on first use and
	 * afterwards only swaps the render surface.
	 */
	private LivePlayerManager livePlayerManager;
	private IMClientManager imClientManager;
	private TalentManager talentManager;

	/**
	 * 邀约分发可点击状态
	 */
	public enum ScheduleInviteEnteranceStatus{
		/** 不显示按钮 **/
		Hide,
		/** 显示按钮，无高亮 **/
		ShowNoHighlight,
		/** 显示按钮，且高亮 **/
		ShowAndHighlight
	}
	/**
	 * Only stored here and read by returnToFullScreen, which sends its ordinal as an extra: Hide,
	 * ShowNoHighlight and ShowAndHighlight map to 0, 1 and 2.
	 */
	private ScheduleInviteEnteranceStatus scheduleInviteStatus = ScheduleInviteEnteranceStatus.Hide;

	// 隐藏窗口计数
	private int hideCount = 0;
	/**
	 * All listener lists are plain ArrayLists that allow duplicates and are iterated directly on
	 * each event.
	 */
	private List<onMsgListEventListener> msgListListeners;
	private List<ILSPlayerStatusListener> playerStatusListeners;
	/**
	 * releaseRoom clears the other three lists but keeps this one, because both closeRoom and
	 * initRoom call notifyRoomClosed after releaseRoom and the close listeners still have to hear
	 * it.
	 */
	private List<onRoomCloseEventListener> roomCloseListeners;
	private List<onDisconnectEventListener> disconnectListeners;

	/**
	 * Reachable only through getInstance(Context). Prepares the HTML tag builder, the player and
	 * the style provider, and registers with LoginManager so that onLogout can close an open room.
	 */
	private FullScreenLiveRoomCommonManager(Context context){
		this.context = context;
		pendingUrl = "";
		liveStatus = LiveStatus.OFF;
		roomWindowStatus = LiveRoomWindowStatus.NONE;
		liveRoomEntrance = LiveRoomEntrance.NEW_ROOM;
		chatMessageItems = new ArrayList<>();
		msgListListeners = new ArrayList<>();
		playerStatusListeners = new ArrayList<>();
		roomCloseListeners = new ArrayList<>();
		disconnectListeners = new ArrayList<>();

		// getDimension returns pixels as a float and the cast drops the fraction, so 20.6 px
		// becomes 20.
		int giftwidth = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_gift_width);
		int giftheight = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_gift_height);
		int anchorflagwidth = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_anchor_flag_width);
		int anchorflagheight = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_anchor_flag_height);

		htmlTagBuilder = new CustomerHtmlTagHandler.Builder();
		htmlTagBuilder.setContext(this.context)
				.setAnchorFlagImgHeight(anchorflagheight)
				.setAnchorFlagImgWidth(anchorflagwidth)
				.setGiftImgHeight(giftheight)
				.setGiftImgWidth(giftwidth);

		livePlayerManager = new LivePlayerManager(context);
		imClientManager = IMClientManager.getInstance();
		chatStyleProvider = new ChatStyleProvider();

		//注册授权回调
		LoginManager.getInstance().addListener(this);
	}

	/**
	 * Returns the existing instance, or null if getInstance(Context) has not run yet. It never
	 * creates one.
	 */
	public static synchronized FullScreenLiveRoomCommonManager getInstance(){
		return instance;
	}

	/**
	 * Creates the singleton on first call and keeps that Context. Later calls ignore their
	 * argument and return the same object.
	 */
	public static FullScreenLiveRoomCommonManager getInstance(Context context){
		if(instance == null){
			instance = new FullScreenLiveRoomCommonManager(context);
		}
		return instance;
	}
	/**
	 * im client注册监听
	 */
	private void registerImListeners(){
		// Subscribes to six IM event streams. unregisterImListeners mirrors this list and
		// releaseRoom calls it, so each stream added here needs a matching unregister.
		imClientManager.registerIMLiveRoomEventListener(this);
		imClientManager.registerIMOtherEventListener(this);
		imClientManager.registerIMLoginStatusListener(this);
		imClientManager.registerIMHangoutEventListener(this);
		imClientManager.registerIMInviteLaunchEventListener(this);
		imClientManager.registerIMScheduleInviteEventListener(this);
	}
	/**
	 * 初始话消息列表消息创建实例
	 */
	private void initChatMsgManager(){
		// When roomInItem is null the formatter is left as it was, which may be null; in that case
		// addMessageToList drops messages.
		if(roomInItem != null){
			// Built per room from the room type, the room's userId and the logged-in user's id, so
			// LoginManager must already hold a login item.
			chatMsgManager = new LiveRoomChatMsgListItemTextManager(context, roomInItem.roomType, htmlTagBuilder,
					chatStyleProvider, roomInItem.userId, LoginManager.getInstance().getLoginItem().userId);
			// onSpanned appends the finished item to chatMessageItems before telling listeners, so
			// getChatMessageItems already contains it when onAddItem runs.
			chatMsgManager.setOnMsgItemSpannedListener(new LiveRoomChatMsgListItemTextManager.onMsgItemSpannedListener() {
				@Override
				public void onRefreshList() {
					// Only forwards a redraw request; the stored list is not changed here.
					for(onMsgListEventListener listener : msgListListeners){
						listener.onRefreshList();
					}
				}

				@Override
				public void onSpanned(ChatMessageItem chatMessageItem) {
					chatMessageItems.add(chatMessageItem);
					for(onMsgListEventListener listener : msgListListeners){
						listener.onAddItem(chatMessageItem);
					}
				}
			});
		}
	}

	/**
	 * 添加消息
	 * @param item
	 */
	private void addMessageToList(IMMessageItem item){
		// Messages are silently dropped until initChatMsgManager has built a formatter.
		if(chatMsgManager != null){
			chatMsgManager.processMessage(item);
		}
	}

	/**
	 * 释放直播间资源
	 * @param sendClose
	 */
	private void releaseRoom(boolean sendClose){
		// All three state fields are reset first, so status checks see OFF at once. The IM
		// listeners are then removed, so no more events arrive for the old room.
		liveStatus = LiveStatus.OFF;
		roomWindowStatus = LiveRoomWindowStatus.NONE;
		liveRoomEntrance = LiveRoomEntrance.NEW_ROOM;
		unregisterImListeners();
		// roomOut is sent only when sendClose is true and a room id exists; resetRoomState runs
		// whenever a room id exists, whatever sendClose is.
		if(roomInItem != null && !TextUtils.isEmpty(roomInItem.roomId)) {
			if(imClientManager != null) {
				if (sendClose) {
					imClientManager.roomOut(roomInItem.roomId);
				}
				imClientManager.resetRoomState();
			}
		}

		if(talentManager != null) {
			talentManager.destroy();
			talentManager = null;
		}

		// 聊天消息列表清空
		chatMessageItems.clear();
		// Message, player and disconnect listeners belong to the closed room's pages and are
		// dropped. Pages opened for the next room have to register again.
		msgListListeners.clear();
		playerStatusListeners.clear();
		disconnectListeners.clear();

		// Once these are null, isCurrentRoom returns false for every later event, and
		// getRoomInItem, getPushState and getAuthorityItem return null until the next initRoom.
		roomInItem = null;
		authorityItem = null;
		pushState = null;
	}

	/**
	 * 房间已断开
	 * @param roomId
	 */
	private void notifyRoomClosed(String roomId){
		// The player is released before listeners are told, so they see a stopped player when
		// onCloseRoomSuccess arrives.
		releasePlayer();
		for(onRoomCloseEventListener listener : roomCloseListeners){
			listener.onCloseRoomSuccess(roomId);
		}
	}

	/**
	 * 更新房间推流地址
	 * @param newRoomInItem
	 */
	private void updateRoomInfo(final IMRoomInItem newRoomInItem){
		// 替换房间信息
		Log.i("Kestrel" , "FullRoomActivityManager updateRoomInfo mIMRoomInItem: " + roomInItem);

		// In manual push mode the stored push URLs are cleared whatever the server sent. Otherwise
		// the new URLs replace them only when a new item arrived, so a null item keeps the old
		// ones.
		if(pushState.manualPush){
			// 手动模式
			roomInItem.manUploadRtmpUrls = null;
		}else if(newRoomInItem != null) {
			roomInItem.manUploadRtmpUrls = newRoomInItem.manUploadRtmpUrls;
		}
	}


	/**
	 * 获取当前推流状态
	 * @return
	 */
	public RoomPushState getPushState(){
		// Null before initRoom and after releaseRoom.
		return pushState;
	}

	/**
	 * 获取房间入口
	 * @return
	 */
	public LiveRoomEntrance getLiveRoomEntrance() {
		Log.i(TAG, "mLiveRoomEntrance:"+liveRoomEntrance.name());
		return liveRoomEntrance;
	}

	/**
	 * 获取直播间状态
	 * @return
	 */
	public LiveStatus getLiveStatus() {
		return liveStatus;
	}

	/**
	 * 获取本地消息列表
	 * @return
	 */
	public ArrayList<ChatMessageItem> getChatMessageItems() {
		// Returns the live list itself rather than a copy, so callers see later additions and the
		// clear done by releaseRoom.
		return chatMessageItems;
	}

	/**
	 * Scans the list in order for the first ScheduleInvite message whose scheduleId equals the
	 * argument and returns null when none matches. Each such message is expected to carry
	 * scheduleInviteContent with a non-null scheduleId.
	 */
	public IMMessageItem findScheduleInviteMessage(String scheduleId){
		IMMessageItem scheduleInviteMessage = null;
		for (ChatMessageItem item : chatMessageItems) {
			IMMessageItem message = item.message;
			if (message.msgType == MessageType.ScheduleInvite) {
				if (message.scheduleInviteContent.scheduleId.equals(scheduleId)) {
					scheduleInviteMessage = item.message;
					break;
				}
			}
		}
		return scheduleInviteMessage;
	}

	/**
	 * 获取当前房间窗口状态
	 * @return
	 */
	public LiveRoomWindowStatus getRoomWindowStatus() {
		return roomWindowStatus;
	}

	/**
	 * 初始化直播间
	 * @param roomid
	 */
	public void initRoom(String roomid, boolean hasPermission){
		//已经初始化，并与之前的房间不一致
		if(liveStatus == LiveStatus.ON){
			// Opening a different room while ON first releases the old one with roomOut and
			// notifies its close listeners. The same room id skips this block and the setup below,
			// and only sets the window back to FULL.
			if(roomInItem != null && !roomInItem.roomId.equals(roomid)){
				String oldRoomid = roomInItem.roomId;
				releaseRoom(true);
				notifyRoomClosed(oldRoomid);
			}
		}

		// Reached on a first entry and also right after a different room was released, because
		// releaseRoom has set the status OFF.
		if(liveStatus == LiveStatus.OFF) {
			Log.i(TAG,"initRoomInfo");
			liveStatus = LiveStatus.ON;
			// Room data comes from the IM client manager for this id. A null result leaves the
			// formatter unbuilt, and isCurrentRoom then rejects every event.
			roomInItem = imClientManager.getRoomInItem(roomid);
			pushState = new RoomPushState();
			this.hasPermission = hasPermission;
			initChatMsgManager();
			talentManager = TalentManager.newInstance(context, roomInItem);

			// Registering last means that events arriving for this room find roomInItem, pushState
			// and the formatter already set.
			registerImListeners();

			// Speed-test results are reported once per newly opened room, not when the same room
			// is re-entered.
			ServerSpeedManager.getInstance(context).reportResults(roomid);
		}

		// Set on every call, so re-entering an open room from the mini or hidden state also
		// returns the status to FULL.
		roomWindowStatus = LiveRoomWindowStatus.FULL;
	}

	/**
	 * 判断是否为当前直播房间
	 * @param roomId
	 * @return
	 */
	public boolean isCurrentRoom(String roomId){
		// False when no room is open or its id is empty. The roomId argument must be non-null,
		// because equals is called on it.
		return roomInItem != null && !TextUtils.isEmpty(roomInItem.roomId)
				&& roomId.equals(roomInItem.roomId);
	}

	/**
	 * 判断直播间是否处于非全屏状态
	 * @return
	 */
	public boolean isRoomNotFull(){
		// True while a room is open and shown as MINI or HIDE.
		return liveStatus == LiveStatus.ON
				&& roomWindowStatus != LiveRoomWindowStatus.FULL;
	}

	public boolean isPlaying(){
		return livePlayerManager.isPlaying();
	}

	public void stopPlayer(){
		livePlayerManager.stopPlay();
	}

	@Override
	public void OnCancelImmediatePrivateInvite(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, String roomId) {

	}

	@Override
	public void OnControlManPush(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final String[] manUploadRtmpUrls) {

	}

	@Override
	public void OnControlManPushHangout(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final String[] manUploadRtmpUrls) {

	}

	@Override
	public void OnEnterHangoutRoom(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final IMHangoutRoomItem hangoutRoomItem){

	}


	@Override
	public void OnGetInviteInfo(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final IMInviteListItem imInviteListItem, final IMAuthorityItem imAuthorityItem) {
		//暂时没用到
	}

	@Override
	public void OnKickOff(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void OnLeaveHangoutRoom(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		//无需业务层实现
	}

	@Override
	public void OnLogin(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		Log.i(TAG,"IM OnLogin:" + errMsg);
	}
	/**
	 * Logout事件切到主线程停止播放
	 */
	@Override
	public void OnLogout(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		// Observable.create runs subscribe on the calling thread and observeOn moves only the
		// consumer, so stopPlayer runs on the Android main thread whichever thread delivered the
		// IM callback.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				e.onNext(true);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean boo) throws Exception {
				//停止播放
				stopPlayer();
			}
		});
	}

	@Override
	public void OnRecvAnchoeInviteNotify(String roomId, String liveInviteId, String inviteId, String anchorId, String anchorName) {

	}

	@Override
	public void OnRecvAnchorCountDownEnterHangoutRoomNotice(IMHangoutCountDownItem countDownItem){

	}

	@Override
	public void OnRecvBackpackUpdateNotice(IMPackageUpdateItem imPackageUpdateItem) {

	}

	@Override
	public void OnRecvBookingNotice(String roomId, String bookingId, String talentId, String nickName, int status) {

	}

	/**
	 * 视频地址切换通知
	 * @param roomId
	 * @param success
	 * @param urls
	 * @param type
	 */
	@Override
	public void OnRecvChangeVideoUrl(String roomId, final boolean success, final String[] urls, String type) {
		if(!isCurrentRoom(roomId)){return;}

		// The stored video URLs are updated on the caller's thread inside subscribe, and only
		// playback moves to the main thread. On failure the old URLs stay and nothing new plays.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				if(success){
					// 只有成功时才更新
					roomInItem.videoUrls = urls;
				}
				e.onNext(success);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if(aBoolean){
					// 请求切换视频源
					playVideoUrls(urls);
				}
			}
		});
	}

	@Override
	public void OnRecvCreditNotice(final String roomId, double credit) {

	}


	@Override
	public void OnRecvDealInvitationHangoutNotice(IMDealInviteItem item){

	}


	@Override
	public void OnRecvEnterHangoutRoomNotice(IMRecvEnterRoomItem item){

	}


	/**
	 * 进入房间通知
	 * @param roomId
	 * @param anchorId
	 * @param nickName
	 * @param riderId
	 * @param riderName
	 * @param gmtTime
	 */
	@Override
	public void OnRecvEnterRoomNotice(final String roomId,
									 String anchorId, String nickName,
									 String photoUrl, String riderId, String riderName,
									 String heedSoundUrl, int status, String gmtTime,
									 boolean republish) {
		Log.i(TAG,"OnRecvEnterRoomNotice:"+roomId);
		// Notices for other rooms are ignored. The text uses the no-rider string when riderId is
		// empty; otherwise riderName is formatted into the rider string. The message carries the
		// room's manLevel.
		if(!isCurrentRoom(roomId)){return;}

		// msgIdIndex.getAndIncrement gives each locally built message its own sequential id: if
		// the counter is 7, this message gets 7 and the counter moves to 8.
		IMMessageItem messageItem = new IMMessageItem(roomId, imClientManager.msgIdIndex.getAndIncrement(),
				anchorId, nickName, gmtTime, roomInItem.manLevel,
				MessageType.RoomIn,
				new IMTextMessageContent(TextUtils.isEmpty(riderId) ?
						context.getResources().getString(R.string.enterlive_norider) :
						String.format(context.getResources().getString(R.string.enterlive_withrider), riderName)),
				null);

		addMessageToList(messageItem);
	}

	@Override
	public void OnRecvHandoutInviteNotice(IMHangoutInviteItem item) {

	}

	@Override
	public void OnRecvHangoutCreditRunningOutNotice(String sessionId, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void OnRecvHangoutGiftNotice(IMMessageItem item) {

	}

	@Override
	public void OnRecvHangoutRoomMsg(IMMessageItem item) {

	}

	@Override
	public void OnRecvHonorNotice(String roomId, String description) {

	}

	@Override
	public void OnRecvInviteReply(IMInviteReplyItem item) {

	}

	@Override
	public void OnRecvKnockRequestNotice(IMRecvKnockRequestItem item) {

	}


	@Override
	public void OnRecvLackCreditHangoutNotice(IMRecvLeaveRoomItem item) {

	}


	/**
	 * 男士余额不足通知
	 * @param roomId
	 * @param credit
	 */
	@Override
	public void OnRecvLackOfCreditNotice(String roomId, final String nickName, final double credit, final IMClientListener.LCC_ERR_TYPE errType) {
		// Nothing is done for the current room beyond this filter.
		if(!isCurrentRoom(roomId)){return;}
	}

	@Override
	public void OnRecvLeaveHangoutRoomNotice(IMRecvLeaveRoomItem item) {

	}

	/**
	 * 离开房间通知
	 * @param roomId
	 * @param userId
	 * @param leaveService
	 */
	@Override
	public void OnRecvLeaveRoomNotice(final String roomId, String userId, String nickName, String leaveService, final int status) {

	}


	@Override
	public void OnRecvLeavingPublicRoomNotice(String roomId, int resultCode, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {

	}

	/**
	 * 收到等级升级通知
	 * @param nowLevel
	 */
	@Override
	public void OnRecvLevelUpNotice(int nowLevel) {
		// Unlike most handlers this one checks neither roomInItem nor the room id, so a room must
		// be open when the notice arrives. The new level is inserted into the upgrade string as
		// text.
		IMMessageItem item = new IMMessageItem(roomInItem.roomId, imClientManager.msgIdIndex.getAndIncrement(),
				"", MessageType.SysNotice, new IMSysNoticeMessageContent(
						context.getResources().getString(R.string.system_notice_level_upgraded, String.valueOf(nowLevel)),
						null, SysNoticeType.Normal));
		Log.d(TAG,"OnRecvLevelUpNotice-msg:" + item.sysNoticeContent.message + " link:" + item.sysNoticeContent.link);
		addMessageToList(item);
	}

	@Override
	public void OnRecvLiveStart(String sessionId, int reason, String[] videoUrls){

	}

	@Override
	public void OnRecvLoveLevelUpNotice(IMLoveLeveItem item){
       // Null items are ignored. The text combines the room's nickName with the new love level.
       if(item != null){
		   IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imClientManager.msgIdIndex.getAndIncrement(),
				   "", MessageType.SysNotice, new IMSysNoticeMessageContent(
				   context.getResources().getString(R.string.system_notice_intimacylevel_upgraded, roomInItem.nickName, String.valueOf(item.loveLevel)),
				   null, SysNoticeType.Normal));
		   Log.d(TAG,"OnRecvLoveLevelUpNotice-msg:" + messageItem.sysNoticeContent.message + " link:" + messageItem.sysNoticeContent.link);
           addMessageToList(messageItem);
	   }
	}

	@Override
	public void OnRecvPublicRoomFreeMsgNotice(String roomId, String freeAutoMsgId) {

	}

	/**
	 * 收到返点通知
	 * @param roomId
	 * @param item
	 */
	@Override
	public void OnRecvRebateInfoNotice(String roomId, IMRebateItem item) {
		Log.i(TAG, "OnRecvRebateInfoNotice:"+item);
		if(!isCurrentRoom(roomId)){return;}
		// pre_credit goes through ApplicationSettingUtil.formatCoinValue before it is inserted
		// into the rebate string.
		IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imClientManager.msgIdIndex.getAndIncrement(),
				"", MessageType.SysNotice, new IMSysNoticeMessageContent(
				context.getResources().getString(R.string.system_notice_recv_rebate, ApplicationSettingUtil.formatCoinValue(item.pre_credit)),
				null, SysNoticeType.Normal));
		Log.d(TAG,"addRebateGrantedMsg-msg:" + messageItem.sysNoticeContent.message + " link:" + messageItem.sysNoticeContent.link);
		addMessageToList(messageItem);
	}

	@Override
	public void OnRecvRecommendHangoutNotice(IMHangoutRecommendItem item){
		// Recommendations appear only in advanced or normal private rooms. No room-id check is
		// made, and the message takes its room id from the item.
		if(roomInItem != null && (roomInItem.roomType == IMRoomInItem.IMLiveRoomType.AdvancedPrivateRoom || roomInItem.roomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom)) {
			IMMessageItem messageItem = new IMMessageItem(item.roomId, imClientManager.msgIdIndex.getAndIncrement(), MessageType.AnchorRecommand, item);
			addMessageToList(messageItem);
		}
	}

	/**
	 * 直播间房间关闭通知
	 * @param roomId
	 * @param errType
	 * @param errMsg
	 * @param authorityItem
	 */
	@Override
	public void OnRecvRoomCloseNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {
		if(!isCurrentRoom(roomId)){return;}

		// The server's close is acted on here only while the room is MINI or HIDE. In FULL or NONE
		// this handler does nothing more.
		if(roomWindowStatus == LiveRoomWindowStatus.MINI || roomWindowStatus ==  LiveRoomWindowStatus.HIDE) {
			closeRoom(true);
		}
	}

	/**
	 * 接收礼物消息
	 * @param item
	 */
	@Override
	public void OnRecvRoomGiftNotice(IMMessageItem item) {
		// Gift items from the server are passed to the formatter unchanged, but only for the
		// current room.
		if(!isCurrentRoom(item.roomId)){return;}
		addMessageToList(item);
	}

	/**
	 * 直播间房间踢人通知
	 * @param roomId
	 * @param errType
	 * @param errMsg
	 * @param credit
	 * @param authorityItem
	 */
	@Override
	public void OnRecvRoomKickoffNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, double credit, IMAuthorityItem authorityItem) {
		if(!isCurrentRoom(roomId)){return;}
		// Like the close notice, a kick-off closes the room here, with roomOut, only in the mini
		// or hidden states.
		if(roomWindowStatus == LiveRoomWindowStatus.MINI || roomWindowStatus ==  LiveRoomWindowStatus.HIDE) {
			closeRoom(true);
		}
	}

	/**
	 * 接收直播间消息
	 * @param item
	 */
	@Override
	public void OnRecvRoomMsg(final IMMessageItem item) {
		Log.d(TAG, "OnRecvRoomMsg:"+item);
		if(!isCurrentRoom(item.roomId)){return;}
		addMessageToList(item);
	}

	@Override
	public void OnRecvRoomToastNotice(IMMessageItem item) {
		Log.i(TAG, "OnRecvRoomToastNotice:"+item.msgType.name());
		if(!isCurrentRoom(item.roomId)){return;}
		addMessageToList(item);
	}

	@Override
	public void OnRecvScheduleStartNotice(IMScheduleStartInfoItem laucnhTalentData) {

	}

	@Override
	public void OnRecvScheduleStartingNotice(IMScheduleStartInfoItem laucnhTalentData) {

	}

	@Override
	public void OnRecvScheduledInviteNotify(String roomId, String anchorId, String nickName, String photoUrl, String scheduleInviteId) {

	}

	@Override
	public void OnRecvSendBookingReplyNotice(String roomId, IMClientListener.BookInviteReplyType replyType) {

	}

	@Override
	public void OnRecvSendSystemNotice(final IMMessageItem item) {
		if (!isCurrentRoom(item.roomId)) {
			return;
		}
		addMessageToList(item);
	}

	/**
	 * 助聊邀请受邀者的答复通知
	 */
	@Override
	public void OnRecvSendTalentNotice(final String roomId, final String talentLocalId, final String talentId,
									   String talentName, double userCredit, IMClientListener.TalentInviteStatus inviteStatus,
									   double tipsCredit, String avatarUrl, String talentStyleName, int talentPrice) {
		if(!isCurrentRoom(roomId)){return;}

		// Only Accepted and Rejested produce text. Any other status leaves noticeMsg empty, and no
		// message is added.
		String noticeMsg = "";
		if(inviteStatus == IMClientListener.TalentInviteStatus.Accepted) {
			noticeMsg = context.getString(R.string.live_talent_accepted, roomInItem.nickName, talentName);
		}else if (inviteStatus == IMClientListener.TalentInviteStatus.Rejested){
			noticeMsg = context.getString(R.string.live_talent_declined, roomInItem.nickName, talentName);
		}

		if(!TextUtils.isEmpty(noticeMsg)){
			IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imClientManager.msgIdIndex.getAndIncrement(),
					"", MessageType.SysNotice,
					new IMSysNoticeMessageContent(noticeMsg, "",SysNoticeType.Normal)
			);
			addMessageToList(messageItem);
		}

	}


	@Override
	public void OnRecvTalentPromptNotice(String roomId, String message) {
		if(!isCurrentRoom(roomId)){return;}
		if(roomInItem != null){
			// Attributed to the room's userId and nickName, with an empty time and level 0, as a
			// TalentRecommand text message.
			IMMessageItem messageItem = new IMMessageItem(roomId, imClientManager.msgIdIndex.getAndIncrement(), roomInItem.userId, roomInItem.nickName,
					"", 0, MessageType.TalentRecommand,
					new IMTextMessageContent(message),
					null);
			addMessageToList(messageItem);
		}
	}

	@Override
	public void OnRoomIn(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final IMRoomInItem imRoomInItem, final IMAuthorityItem imAuthorityItem) {
		Log.i(TAG, "OnRoomIn:"+success);
		// A result for another room is dropped. A null item passes through, so a failure without
		// room data still reaches the disconnect listeners.
		if(imRoomInItem != null && !isCurrentRoom(imRoomInItem.roomId)){return;}
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				// A connect failure is handled like success: authority is stored and playback
				// resumes from the stored video URLs. updateRoomInfo keeps the push URLs when the
				// item is null.
				if (success || errType == IMClientListener.LCC_ERR_TYPE.LCC_ERR_CONNECTFAIL) {
					//更新房间信息
					updateRoomInfo(imRoomInItem);
					setAuthorityItem(imAuthorityItem);
					e.onNext(true);
				} else{
					// Other failures close the room only while it is MINI or HIDE. That closeRoom
					// call runs on the caller's thread before the main-thread step reports the
					// failure.
					if(roomWindowStatus == LiveRoomWindowStatus.MINI || roomWindowStatus ==  LiveRoomWindowStatus.HIDE) {
						closeRoom(true);
					}
					e.onNext(false);
				}
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if(aBoolean){
					//播放视频流
					if(roomInItem != null && roomInItem.videoUrls != null){
						playVideoUrls(roomInItem.videoUrls);
					}

					//手动推流模式
					if(pushState.manualPush){
						//有推流地址时关闭推流
						if(imRoomInItem != null && imRoomInItem.manUploadRtmpUrls != null) {
							// In manual push mode a Close control is sent when the server still
							// lists push URLs; the returned request id is only logged.
							int reqid = imClientManager.controlManPush(roomInItem.roomId, IMClient.IMVideoInteractiveOperateType.Close);
							Log.i(TAG, "OnRoomIn 推流处理 resultCode:" + reqid);
						}
					}

					// 通知重连成功
					for (onDisconnectEventListener listener : disconnectListeners) {
						listener.onDisconnectSuccess();
					}

				}else {
					for (onDisconnectEventListener listener : disconnectListeners) {
						listener.onDisconnectFail(imAuthorityItem);
					}

				}
			}
		});
	}

	@Override
	public void OnRoomOut(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void OnSendBarrage(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem item, double tipCredit, double costCredit) {

	}

	@Override
	public void OnSendGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem item, double tipCredit, double costCredit) {

	}

	@Override
	public void OnSendHangoutGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem imMessageItem, double cost) {

	}

	/**
	 * 约会房间内发送消息的回调
	 * @param success
	 * @param errType
	 * @param errMsg
	 * @param msgItem
	 */
	@Override
	public void OnSendHangoutRoomMsg(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem) {

	}

	@Override
	public void OnSendImmediatePrivateInvite(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, String roomId, int maxReqNum, String nickName, IMInviteErrItem errItem) {

	}

	@Override
	public void OnSendRoomMsg(final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final IMMessageItem imMessageItem) {

	}

	@Override
	public void OnSendTalent(final int seq, final boolean success, final IMClientListener.LCC_ERR_TYPE errType, final String errMsg, final String talentLocalId, final String talentId) {
		// No room-id check is made: the talent name comes from talentManager, which exists only
		// while a room is open. A talent id it does not know adds no message.
		if(success){
			TalentInfoItem talentInfoItem = talentManager.getTalentById(talentId);
			if(talentInfoItem != null){
				String talentName = talentInfoItem.talentName;
				String message = context.getString(R.string.live_talent_request_success, talentName);

				IMMessageItem item = new IMMessageItem(roomInItem.roomId, imClientManager.msgIdIndex.getAndIncrement(),
						"", MessageType.SysNotice,
						new IMSysNoticeMessageContent(message, "",SysNoticeType.Normal)
				);
				addMessageToList(item);
			}
		}
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is called twice for each event.
	 */
	public void addDisconnectListener(onDisconnectEventListener listener){
		disconnectListeners.add(listener);
	}

	public void addPlayerStatusListener(ILSPlayerStatusListener listener){
		playerStatusListeners.add(listener);
	}

	public void addMsgListListener(onMsgListEventListener listener){
		msgListListeners.add(listener);
	}

	public void addRoomCloseListener(onRoomCloseEventListener listener){
		roomCloseListeners.add(listener);
	}

	public void releasePlayer(){
		if(livePlayerManager != null){
			livePlayerManager.release();
		}
	}

	/**
	 * Public entry into the same formatter path that IM events use. The message is dropped if no
	 * formatter has been built.
	 */
	public void addMessage(IMMessageItem item){
		addMessageToList(item);
	}

	public void addScheduleInviteMessage(final LSSendScheduleInviteItem scheduleInviteItem, int duration, int startIndex, LSTimeZoneItem zoneItem){
		// The text is the formatted start time, a space, then cityCode and "(GMT " zoneValue ")".
		// For example, cityCode X and zoneValue +8 append "X(GMT +8)". The summer-time flag and
		// startIndex are passed to DateUtils.formatRangeWithDst.
		String scheduleTimeText = DateUtils.formatRangeWithDst("MMM dd, HH:mm", scheduleInviteItem.isSummerTime, zoneItem.zoneValue, startIndex)
				+ " "
				+ zoneItem.cityCode + "(GMT " + zoneItem.zoneValue + ")";
		IMMessageItem messageItem = imClientManager.createScheduleInviteMessage(roomInItem.roomId, roomInItem.userId, roomInItem.nickName, scheduleInviteItem.scheduleId,
				startIndex, scheduleTimeText, duration, scheduleInviteItem.sendTime);
		// createScheduleInviteMessage can return null, in which case nothing is added.
		if(messageItem != null) {
			addMessageToList(messageItem);
		}
	}

	public void setAuthorityItem(IMAuthorityItem item){
		authorityItem = item;
	}

	public void setPlayerMuted(boolean muted){
		livePlayerManager.setMute(muted);
	}

	public void playVideoUrls(String[] urls) {
		// Does nothing until bindPlayer has initialised the player. An empty array is skipped;
		// urls itself must not be null.
		if (livePlayerManager != null && livePlayerManager.isInited()) {
			if (urls.length > 0) {
				livePlayerManager.playUrls(urls, "", "", "");
			}
		}
	}

	public void removeDisconnectListener(onDisconnectEventListener listener){
		// Removes only the first occurrence, so a listener added twice still fires once
		// afterwards.
		if(disconnectListeners.contains(listener)){
			disconnectListeners.remove(listener);
		}
	}

	public void removePlayerStatusListener(ILSPlayerStatusListener listener){
		if(playerStatusListeners.contains(listener)){
			playerStatusListeners.remove(listener);
		}
	}

	public void removeMsgListListener(onMsgListEventListener listener){
		if(msgListListeners.contains(listener)){
			msgListListeners.remove(listener);
		}
	}

	public void removeRoomCloseListener(onRoomCloseEventListener listener){
		if(roomCloseListeners.contains(listener)){
			roomCloseListeners.remove(listener);
		}
	}

	public void setScheduleInviteStatus(ScheduleInviteEnteranceStatus caninteracted){
		scheduleInviteStatus = caninteracted;
	}

	public void bindPlayer(GLSurfaceView glSurfaceView){
		// The first call initialises the player with a renderer for this surface and installs one
		// forwarder that passes status events on to playerStatusListeners. Later calls only rebind
		// the renderer, so forwarding keeps working across surfaces.
		if(!livePlayerManager.isInited()){
			Log.i(TAG, "bindPlayer 1");
			livePlayerManager.initPlayer(LivePlayerManager.createRendererBinder(glSurfaceView));
			livePlayerManager.setPlayerStatusListener(new ILSPlayerStatusListener() {
				@Override
				public void onPullStreamConnect(LSPlayer player) {
					// Iterates the current list, so listeners added after binding are reached as
					// well.
					for(ILSPlayerStatusListener listener: playerStatusListeners){
						listener.onPullStreamConnect(player);
					}
				}

				@Override
				public void onPullStreamDisconnect(LSPlayer player) {
					for(ILSPlayerStatusListener listener: playerStatusListeners){
						listener.onPullStreamDisconnect(player);
					}
				}
			});
		}else{
			Log.i(TAG, "bindPlayer 2");
			livePlayerManager.bindRenderer(LivePlayerManager.createRendererBinder(glSurfaceView));
		}


	}

	/**
	 * 将全屏房间最小化
	 * @return
	 */
	public boolean switchToMini(){
		boolean result = false;
		if (liveStatus == LiveStatus.ON){
			if (roomWindowStatus == LiveRoomWindowStatus.FULL) {
				// Without overlay permission a broadcast asks for it and the state stays FULL. The
				// method then returns false, and pendingUrl is kept for a later attempt.
				if (!AndPermission.hasPermission(context, Permission.OVERLAYWINDOW)) {
					//请求权限
					BroadcastManager.sendBroadcast(context, new Intent("live.ACTION_MINI_LIVE_ROOM_PERMISSION"));
				} else {
					Log.i(TAG,"全屏-->最小化");
					roomWindowStatus = LiveRoomWindowStatus.MINI;
					liveRoomEntrance = LiveRoomEntrance.FROM_FULL;

					// The mini broadcast goes out before handlePendingUrl opens the stashed URL
					// and clears it.
					BroadcastManager.sendBroadcast(context, new Intent("live.ACTION_MINI_LIVE_ROOM"));

					handlePendingUrl();
				}
			}else{
				Log.i(TAG,"已经是最小化");
				// Already MINI or HIDE: the stashed URL is discarded. The result is true only for
				// MINI, so a hidden room returns false.
				pendingUrl = "";
			}
		}else{
			Log.i(TAG,"不在直播间中");
			pendingUrl = "";
		}

		result = (roomWindowStatus == LiveRoomWindowStatus.MINI);
		return result;
	}

	@Override
	public void onAcceptScheduleInivite(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String scheduleInviteId, IMMessageItem inviteItem) {
		Log.i("Kestrel", "FullScreenLiveRoomCommonManager onAcceptScheduleInivite:"+success);
	}

	@Override
	public void onDeclineScheduleInvite(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String scheduleInviteId, IMMessageItem inviteItem) {
		Log.i("Kestrel", "FullScreenLiveRoomCommonManager onDeclineScheduleInvite:"+success);

	}

	@Override
	public void onIMAutoReLogined() {
		//重新进场
		if(roomInItem != null && !TextUtils.isEmpty(roomInItem.roomId)) {
			if(imClientManager != null) {
				// After an automatic IM re-login the room is entered again. The answer arrives in
				// OnRoomIn, which restores playback and notifies the disconnect listeners; the log
				// compares the request id with -1.
				int reqresult = imClientManager.roomIn(roomInItem.roomId);
				Log.d(TAG,"onIMAutoReLogined-result:"+reqresult+",IM_INVALID_REQID:-1");
			}
		}
	}


	@Override
	public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem loginItem) {
		//本类不实现
	}

	@Override
	public void onLogout(boolean isAutoLogin) {
		// Any logout reported by LoginManager closes the room with roomOut. closeRoom returns at
		// once when no room is open.
		closeRoom(true);
	}

	@Override
	public void onRecvScheduleAccept(IMScheduleInviteInfoItem item) {
		Log.i("Kestrel", "FullScreenLiveRoomCommonManager onRecvScheduleAccept");
		// The refresh consumer runs only when updateScheduleInviteState emits, which happens only
		// when no matching invite was found in the list.
		updateScheduleInviteState(true, item, new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				for (onMsgListEventListener listener : msgListListeners) {
					listener.onRefreshList();
				}
			}
		});
	}

	@Override
	public void onRecvScheduleDecline(IMScheduleInviteInfoItem item) {
		Log.i("Kestrel", "FullScreenLiveRoomCommonManager onRecvScheduleDecline");
		updateScheduleInviteState(false, item, new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				for (onMsgListEventListener listener : msgListListeners) {
					listener.onRefreshList();
				}
			}
		});
	}

	@Override
	public void onRecvScheduleInvite(IMMessageItem item) {
		// Invites for other rooms are ignored, and matching ones go through the formatter like any
		// other message.
		if(!isCurrentRoom(item.roomId)){
			return;
		}

		addMessageToList(item);
	}

	@Override
	public void onScheduleInviteHandleResultNotice(IMMessageItem item) {
		Log.i("Kestrel", "FullScreenLiveRoomCommonManager onScheduleInviteHandleResultNotice");
		if(!isCurrentRoom(item.roomId)){
			return;
		}

		addMessageToList(item);
	}

	@Override
	public void onSendScheduleInvite(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem item) {
		// Nothing is done beyond the room filter.
		if(!isCurrentRoom(item.roomId)){
			return;
		}
	}

	/**
	 * 暂存url后将直播间最小化
	 * @param url
	 */
	public boolean minimizeRoom(String url) {
		// The URL is stashed before switching, so switchToMini can open it once the room is MINI.
		// If the switch is refused for lack of permission it stays stashed; if the room is already
		// not FULL or is closed, it is discarded.
		pendingUrl = url;
		return switchToMini();
	}

	/**
	 * Drops a URL stashed by minimizeRoom, for example after the overlay permission request was
	 * declined.
	 */
	public void clearPendingUrl(){
		pendingUrl = "";
	}

	/**
	 * hideRoom and restoreFromHide work as counted pairs. Each restore lowers hideCount, never
	 * below zero, and the window returns only when the count reaches zero. For example, two hides
	 * then one restore leave the count at 1 and the room hidden; a second restore shows it as MINI
	 * again.
	 */
	public void restoreFromHide(){
		//切出来时隐藏窗口数减1
		if(hideCount > 0){
			hideCount--;
		}
		//恢复窗口
		if(hideCount == 0 && liveStatus == LiveStatus.ON && roomWindowStatus == LiveRoomWindowStatus.HIDE){
			Log.i(TAG,"隐藏-->最小化");
			roomWindowStatus = LiveRoomWindowStatus.MINI;
			liveRoomEntrance = LiveRoomEntrance.FROM_HIDE;
			LivingRoomFloatWindowManager.peekInstance().tryShowFloatWindow();
		}
	}

	public void hideRoom(){
		// Every call is counted, even when the room is not MINI, so restores have to balance all
		// hides before the window comes back.
		hideCount++;
		if(liveStatus == LiveStatus.ON && roomWindowStatus == LiveRoomWindowStatus.MINI){
			//隐藏最小化播放窗口
			Log.i(TAG,"隐藏屏直播间浮窗");
			roomWindowStatus = LiveRoomWindowStatus.HIDE;
			liveRoomEntrance = LiveRoomEntrance.FROM_MINI;
			LivingRoomFloatWindowManager.peekInstance().hideFloatWindow();
		}
	}

	//返回全屏直播间
	public void returnToFullScreen(){
		if(liveStatus == LiveStatus.ON) {

			Log.i(TAG, "返回全屏直播间");
			Intent livereturn = null;
			// The target depends on room type. Paid or free public rooms open the program or the
			// normal public activity according to liveShowType; advanced or normal private rooms
			// open the private activity. Any other type returns with no action.
			if (this.roomInItem.roomType == IMRoomInItem.IMLiveRoomType.PaidPublicRoom || this.roomInItem.roomType == IMRoomInItem.IMLiveRoomType.FreePublicRoom) {
				//公开房，根据直播类型切换
				if (this.roomInItem.liveShowType == IMRoomInItem.IMPublicRoomType.Program) {
					//节目
					livereturn = new Intent(ActivitiesManager.getInstance().currentActivity(), ProgramPayPublicLiveRoomActivity.class);
				} else {
					livereturn = new Intent(ActivitiesManager.getInstance().currentActivity(), PayPublicLiveRoomActivity.class);
				}
			} else if (this.roomInItem.roomType == IMRoomInItem.IMLiveRoomType.AdvancedPrivateRoom || this.roomInItem.roomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom) {
				livereturn = new Intent(ActivitiesManager.getInstance().currentActivity(), AdvancePrivateLiveRoomActivity.class);
			}

			if(livereturn == null){
				return;
			}

			// Marked FROM_MINI before the start, so getLiveRoomEntrance reports it when the page
			// asks; this is also the value after starting from a hidden state.
			liveRoomEntrance = LiveRoomEntrance.FROM_MINI;
			// CLEAR_TOP brings an existing instance of the activity to the front and finishes the
			// activities above it, instead of stacking a second copy.
			livereturn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			livereturn.putExtra("roomId", this.roomInItem.roomId);
			livereturn.putExtra("mRoomPhotoUrl", this.roomInItem.roomPhotoUrl);
			livereturn.putExtra("KEY_HAS_PERMISSION", hasPermission);
			// The enum travels as its ordinal: 0 for Hide, 1 for ShowNoHighlight and 2 for
			// ShowAndHighlight.
			livereturn.putExtra("KEY_SCHEDULE_INVITE_ENTERANCE_STATUS", scheduleInviteStatus.ordinal());
			// In the background the activity is started through a PendingIntent with NEW_TASK. On
			// UPSIDE_DOWN_CAKE and later, the options explicitly allow a background activity
			// start. The random UUID hash as request code gives each launch its own PendingIntent
			// instead of updating an earlier one.
			if (SystemUtils.isBackground(ActivitiesManager.getInstance().currentActivity())) {
				try {
					livereturn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle options = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
						options = android.app.ActivityOptions.makeBasic()
								.setPendingIntentBackgroundActivityStartMode(android.app.ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
								.toBundle();
					}
					PendingIntent.getActivity(ActivitiesManager.getInstance().currentActivity(),
							UUID.randomUUID().hashCode(),
							livereturn, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, options).send();
				} catch (Exception e) {
					// A failed send is only printed, and the floating window is still closed
					// below.
					e.printStackTrace();
				}
			} else {
				// In the foreground the current activity starts the page directly.
				ActivitiesManager.getInstance().currentActivity().startActivity(livereturn);
			}
			//关闭悬浮窗
			LivingRoomFloatWindowManager.peekInstance().closeFloatingWindow();
		}
	}

	/**
	 * Mirrors registerImListeners stream for stream. releaseRoom calls it, so a closed room stops
	 * receiving IM events.
	 */
	protected void unregisterImListeners(){
		imClientManager.unregisterIMLiveRoomEventListener(this);
		imClientManager.unregisterIMOtherEventListener(this);
		imClientManager.unregisterIMLoginStatusListener(this);
		imClientManager.unregisterIMHangoutEventListener(this);
		imClientManager.unregisterIMInviteLaunchEventListener(this);
		imClientManager.unregisterIMScheduleInviteEventListener(this);
	}

	/**
	 * 关闭直播间统一调用
	 * sendClose //强制关闭
	 */
	public void closeRoom(final boolean sendClose) {
		Log.i(TAG, "closeRoom");
		// Returns early when no room is open, so a second call does nothing.
		if (liveStatus == LiveStatus.OFF) {
			return;
		}

		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) {
				// releaseRoom runs on the caller's thread inside subscribe, and the room id is
				// read first because release nulls roomInItem. Without room info nothing is
				// emitted, so close listeners are not told and the stashed URL is not opened.
				if (roomInItem != null) {
					String roomId = roomInItem.roomId;
					releaseRoom(sendClose);
					e.onNext(roomId);
				}
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String roomId) throws Exception {
				// On the main thread the player is released, close listeners are told, and then
				// any stashed URL is opened.
				notifyRoomClosed(roomId);
				handlePendingUrl();
			}
		});

	}
	/**
	 * 处理暂存的url
	 */
	private void handlePendingUrl(){
		// 判断是否含有Url
		if(!TextUtils.isEmpty(pendingUrl)){
			// Opens the URL through the current activity and clears it, so each stashed URL is
			// handled once. An empty value means there is nothing to do.
			UrlHandler urlHandler = new UrlHandler(ActivitiesManager.getInstance().currentActivity());
			urlHandler.handleUrl(pendingUrl);
			pendingUrl = "";
		}
	}

	/**
	 * 处理邀约发送消息列表
	 * 找到对应邀约消息并更新后直接返回，未找到时才通知下一步
	 */
	private void updateScheduleInviteState(final boolean isAccept, final IMScheduleInviteInfoItem item, final Consumer<Boolean> consumer){

		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				// Scans chatMessageItems on the caller's thread for the invite with the same
				// scheduleId. Accept applies the duration and action time, and decline applies
				// only the action time. After the first match it returns without emitting, so the
				// consumer runs only when no message matched.
				for (ChatMessageItem messageItem : chatMessageItems) {
					IMMessageItem message = messageItem.message;
					if (message.msgType == MessageType.ScheduleInvite) {
						if (message.scheduleInviteContent.scheduleId.equals(item.scheduleId)) {

							if (isAccept) {
								messageItem.message.scheduleInviteContent
										.updateByAccept(item.msg.duration, item.msg.actionGmtTime);
							} else {
								messageItem.message.scheduleInviteContent.updateByDecline(item.msg.actionGmtTime);
							}
							return;
						}
					}
				}
				e.onNext(isAccept);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
	}

	/**
	 * Fed by OnRoomIn after a room entry or re-entry: success once playback is requested, failure
	 * with the authority item from the server.
	 */
	public interface onDisconnectEventListener{
		void onDisconnectFail(IMAuthorityItem authorityItem);
		void onDisconnectSuccess();
	}
	/**
	 * Receives the closed room's id after the player has been released. These listeners survive
	 * releaseRoom.
	 */
	public interface onRoomCloseEventListener{
		void onCloseRoomSuccess(String roomId);
	}

	/**
	 * onAddItem gets each formatted item after it has been appended to getChatMessageItems.
	 * onRefreshList requests a redraw after in-place changes, such as updated invites or cleared
	 * loading flags.
	 */
	public interface onMsgListEventListener{
		void onAddItem(ChatMessageItem item);
		void onRefreshList();
	}
	/**
	 * 取消loading
	 * @param item
	 */
	public void clearScheduleInviteLoading(final IMMessageItem item){
		// The loading flag is cleared on the caller's thread, and then every list listener
		// refreshes on the main thread; the emitted value is not used.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				item.scheduleInviteContent.isLoading = false;
				e.onNext(false);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				for (onMsgListEventListener listener : msgListListeners) {
					listener.onRefreshList();
				}
			}
		});
	}
	/**
	 * Null until OnRoomIn stores one, and again after releaseRoom.
	 */
	public IMAuthorityItem getAuthorityItem() {
		return authorityItem;
	}

	/**
	 * Null outside a session, so callers check it before reading room fields.
	 */
	public IMRoomInItem getRoomInItem() {
		return roomInItem;
	}
}
