/*
 * Paid public live room screen built on the full-screen base room. An invite notice from this
 * room's anchor opens a one-on-one dialog. Accepting calls AcceptInstanceInvite and, on success,
 * closes this room and opens the private room with the returned session id. Audience list results
 * and enter/leave notices are wrapped in RoomMessageResult, sent through sendUiMessage as codes
 * 1002, 1030 and 1031, and applied to audienceAdapter in handleMessage. Half a second after
 * initData, the invite dialog check runs.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptInstanceInviteCallback;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.liveshow.home.HotListVoucherHelper;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.view.dialog.LiveRoomOneOnOneDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 付费公开直播间 界面层
 */
public class PayPublicLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity {

	/**
	 * 主播邀请方oneonone
	 */
	private LiveRoomOneOnOneDialog oneOnOneDialog;

	private void showPayControls(){
		liveRoomExtraView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示OneOnOne弹框
	 * @param inviteId
	 */
	private void showOneOnOneDialog(String anchorId, final String nickName, String photoUrl, final String inviteId){
		hideDialogs();

		// Each invite builds a new dialog and overwrites this field, so onDestroy destroys only
		// the latest one.
		oneOnOneDialog = new LiveRoomOneOnOneDialog(act){
			@Override
			public void onOneOnOneClick() {
				acceptInstanceInvite(inviteId);
			}
			// Declining sends no request; only the accept button contacts the server.
			@Override
			public void onDeclineClick() {

			}
		};
		oneOnOneDialog.setDialogCancelableOnTouchOutside(false);
		HotListVoucherHelper helper = voucherHelper;
		// The voucher flag is true only when voucherHelper is non-null and reports a voucher for
		// this anchor; a null helper gives false.
		oneOnOneDialog.setData(photoUrl, nickName, helper != null && helper.isVoucherAvailable(anchorId, false));
		oneOnOneDialog.show();
	}

	/**
	 * onInvite接受应答
	 */
	private void acceptInstanceInvite(final String inviteId){
		LiveRequestOperator.getInstance().AcceptInstanceInvite(inviteId, true, new OnAcceptInstanceInviteCallback() {
			@Override
			public void onAcceptInstanceInvite(boolean isSuccess, int errCode, String errMsg,
											   String sessionId, int payPreview, HttpAuthorityItem payAuth) {
				// On failure nothing happens; the user stays in this room and the error code and
				// message are ignored.
				if (isSuccess) {
					// The returned session id is the private room, which is entered in place of this one.
					PayPublicLiveRoomActivity.this.sessionId = sessionId;
					// The current room is closed through the shared manager before the private
					// room starts, and finish() removes this screen so back does not return to it.
					FullScreenLiveRoomCommonManager.getInstance().closeRoom(true);
					startActivity(createIntent(act, NormalPrivateLiveRoomActivity.class, sessionId));
					finish();
				}
			}
		});
	}

	/****************************************商务邀请主播相关操作*******************************************************/
	@Override
	public void OnRecvAnchoeInviteNotify(final String anchorId, final String inviteId, final String photoUrl,
										 final String nickName, String message) {
		// The dialog opens only when the invite's anchor id equals roomInfo.userId; it is built on
		// the UI thread.
		super.OnRecvAnchoeInviteNotify(anchorId, inviteId, photoUrl, nickName, message);
		//判断主播ID是否匹配
		if(roomInfo.userId.equals(anchorId)){
			//弹窗
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showOneOnOneDialog(anchorId, nickName, photoUrl, inviteId);
				}
			});
		}
	}
	/****************************************商务邀请主播相关操作*******************************************************/

	/****************************************观众进入直播间消息相关操作*******************************************************/
	@Override
	public void OnRecvEnterRoomNotice(String roomId, String userId,
									  String nickName, String photoUrl,
									  String level, String creditValueLevel,
									  String badge,int fansLevel, String vipIcon, boolean isHasTicket) {
		//不是当前房间消息
		if(!isCurrentRoom(roomId)){
			// Notices for other rooms return before super, so the base class never sees them
			// either.
			return;
		}

        super.OnRecvEnterRoomNotice(roomId, userId, nickName, photoUrl,
	            level, creditValueLevel, badge, fansLevel, vipIcon, isHasTicket);

        AudienceInfoItem audienceInfoItem = new AudienceInfoItem(userId,nickName,photoUrl,level,badge,0,isHasTicket);

		// The enter notice becomes code 1030, and handleMessage adds the audience item to the
		// adapter.
		ResultHolder.RoomMessageResult result = new ResultHolder.RoomMessageResult(true, 0, "",audienceInfoItem);
		Message msg = Message.obtain();
		msg.what = 1030;
		msg.obj = result;
		sendUiMessage(msg);
	}

	@Override
	public void OnRecvLeaveRoomNotice(String roomId, String userId,
									  String nickName, String photoUrl, int fansLevel) {
		//不是当前房间消息
		if(!isCurrentRoom(roomId)){
			return;
		}

        super.OnRecvLeaveRoomNotice(roomId, userId, nickName, photoUrl, fansLevel);

		// Only the user id is carried, and code 1031 removes that user from the adapter by id.
		ResultHolder.RoomMessageResult result = new ResultHolder.RoomMessageResult(true, 0, "",userId);
		Message msg = Message.obtain();
		msg.what = 1031;
		msg.obj = result;
		sendUiMessage(msg);
	}
	/****************************************观众进入直播间消息相关操作*******************************************************/

	/***********************************************界面跟视频相关******************************************************/
	/**
	 * 视频播放的宽高比变化
	 * @param ratio
	 */
	@Override
	protected void onRatioChanged(double ratio) {
		super.onRatioChanged(ratio);
	}


	/***********************************************界面跟视频相关******************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TAG = PayPublicLiveRoomActivity.class.getSimpleName();
		super.onCreate(savedInstanceState);
		showPayControls();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is released after the base teardown and the field is cleared.
		if(oneOnOneDialog!=null){
			oneOnOneDialog.destroy();
			oneOnOneDialog = null;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// checkInviteDialog runs 500 ms after the base data setup, through uiHandler.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkInviteDialog();
			}
		}, 500);
	}

	@Override
	protected void handleMessage(Message msg) {
		// The base class handles the message first; then these codes update the audience adapter,
		// each only when result.success is true.
		super.handleMessage(msg);
		switch(msg.what){
			//fans list
			case 1002:{
				// Code 1002 carries the already reversed audience list and replaces the adapter
				// data.
				ResultHolder.RoomMessageResult result = (ResultHolder.RoomMessageResult)msg.obj;
				if(result.success){
					audienceAdapter.setData((List<AudienceInfoItem>) result.data);
				}
			}break;
			//user into room
			case 1030:{
				ResultHolder.RoomMessageResult result = (ResultHolder.RoomMessageResult)msg.obj;
				if(result.success){
					// Code 1030 carries a single AudienceInfoItem from an enter notice.
					audienceAdapter.addAudience((AudienceInfoItem) result.data);
				}
			}break;
			//user leave room
			case 1031:{
				ResultHolder.RoomMessageResult result = (ResultHolder.RoomMessageResult)msg.obj;
				if(result.success){
					// Code 1031 carries a String user id from a leave notice.
					audienceAdapter.removeAudience((String) result.data);
				}
			}break;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/*******************************************观众列表监听回调处理*******************************************************************/
	@Override
	public void onGetAudienceList(boolean isSuccess, int errCode,
								  String errMsg, AudienceInfoItem[] audiences) {
		super.onGetAudienceList(isSuccess, errCode, errMsg, audiences);
		// Failed or null results are dropped after the base class sees them, so the adapter keeps
		// its previous list.
		if(isSuccess && audiences!=null){
			//获取观众信息，成功，更新列表
			List<AudienceInfoItem> list = Arrays.asList(audiences);
			//倒序显示
			Collections.reverse(list);
			// Arrays.asList is backed by the array, so Collections.reverse also reverses
			// audiences: [A, B, C] is sent as [C, B, A], and the merge loop below walks C, B, A.
			ResultHolder.RoomMessageResult result = new ResultHolder.RoomMessageResult(isSuccess, errCode, errMsg, list);
			Message msg = Message.obtain();
			msg.what = 1002;
			msg.obj = result;
			sendUiMessage(msg);
			// Each listed audience member's id, name, photo and ticket flag are merged into
			// userInfoManager when it exists.
			if(userInfoManager!=null){
				for(AudienceInfoItem item : audiences){
					userInfoManager.mergeUserBaseInfo(new IMUserBaseInfoItem(item.userId,item.nickName,item.photoUrl,item.isHasTicket));
				}
			}

		}
	}
	
}
