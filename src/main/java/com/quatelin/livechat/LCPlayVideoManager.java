/*
 * Tracks play-video requests per message until their result reaches a single listener. addRequest
 * starts a PlayVideoTask and stores it under the message's msgId, and onLiveChatCallback later
 * looks it up by requestId. A LiveChat success does not finish the request: it starts an HTTP
 * GetVideo call, and only that call's callback removes the task, updates the video item and
 * notifies. A LiveChat failure removes the task and notifies at once.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LiveChatToHttpResultItem;

import java.util.HashMap;
import java.util.Map;

public class LCPlayVideoManager {

	/**
	 * Called once per finished request with the task's message item, whose video item has already
	 * been updated.
	 */
	public interface OnLCPlayVideoListener {
		void onLcPlayVideo(boolean isSuccess, String errorCode, String errorMsg, LCMessageItem msgItem);
	}
	
	/**
	 * 获取视频请求容器
	 */
	private Map<Integer, PlayVideoTask> pendingRequests;
	/**
	 * 获取视频回调监听
	 */
	private OnLCPlayVideoListener listener;
	
	public LCPlayVideoManager(OnLCPlayVideoListener listener) {
		this.listener = listener;
		pendingRequests = new HashMap<Integer, PlayVideoTask>();
	}
	
	/**
	 * Both callers invoke this inside a synchronized block on pendingRequests, so the listener
	 * runs holding that lock. A null listener drops the result.
	 */
	private void notifyResult(boolean isSuccess, String errorCode, String errorMsg, LCMessageItem msgItem) {
		if(listener != null) {
			listener.onLcPlayVideo(isSuccess, errorCode, errorMsg, msgItem);
		}
	}
	
	/**
	 * Returns false without starting anything when a task for this msgId is already pending.
	 * Otherwise playVideo sends the request before the task is stored.
	 */
	public boolean addRequest(LCMessageItem msgItem, String accountId, String womanId, String sid) {
		boolean result = false;
		
		if(!pendingRequests.containsKey(msgItem.msgId)) {
			PlayVideoTask taskItem = new PlayVideoTask(accountId,womanId,sid);
			taskItem.playVideo(msgItem);
			//加入请求容器
			synchronized (pendingRequests) {
				Log.i("Jagger", "LCPlayVideoManager 插入列表:" + taskItem.getMessageItem().msgId);
				// Keyed by msgId, so the requestId later passed to onLiveChatCallback must carry
				// that same value to find this task.
				pendingRequests.put(msgItem.msgId, taskItem);
			}
			
			result = true;
		}
		
		return result;
	}

	/**
	 * Holds the lock for the whole lookup, so the task cannot be removed between containsKey and
	 * get or remove.
	 */
	public void onLiveChatCallback(LiveChatClientListener.LiveChatErrType errType, String errMsg, final int requestId, String taskId, String sendId) {
		synchronized (pendingRequests) {
			if(errType == LiveChatClientListener.LiveChatErrType.Success) {
				if(pendingRequests.containsKey(requestId)) {
					// The task is read but left in the map, and it stays pending until the
					// GetVideo callback below.
					final PlayVideoTask task = pendingRequests.get(requestId);
					//请求HTTP获取地址
					RequestOperator.getInstance().GetVideo(task.getSecondKey(),task.getFirstKey(), taskId, sendId,
							task.getMessageItem().inviteId, RequestJniLiveChat.VideoToFlagType.Man,
							task.getMessageItem().getVideoItem().sendId, new OnGetVideoCallback() {
						
						@Override
						public void OnLCGetVideo(long reqId, boolean isSuccess, String errno, String errmsg,
								String videoUrl) {
							Log.i("Jagger", "LCPlayVideoManager 取得视频URL isSuccess:" + isSuccess + ",errmsg:" + errmsg + ",URL:" + videoUrl);
							// Re-checked under the lock because the map can change between sending
							// GetVideo and this callback, for example through clear().
							synchronized (pendingRequests) {
								if(pendingRequests.containsKey(requestId)) {
									PlayVideoTask item = pendingRequests.remove(requestId);
									
									LCMessageItem msgItem = item.getMessageItem();
									//保存视频
									LCVideoItem videoItem = msgItem.getVideoItem();
									// The feeding flag is cleared on both outcomes. charget and
									// videoUrl are set only on success.
									videoItem.isVideoFeeding = false;
									if(isSuccess) {
										videoItem.charget = true;
										videoItem.videoUrl = videoUrl;
									}
									
									notifyResult(isSuccess, errno, errmsg, msgItem);
								}
							}
						}
					});
				}
			}else{
				Log.i("Jagger", "LCPlayVideoManager LiveChat接口返回失败 :" + errMsg);
				//从pending列表里取出PlayVideoTask
				if(pendingRequests.containsKey(requestId)) {
					PlayVideoTask task = pendingRequests.remove(requestId);
					
					// The default code is the enum position as text, so the third constant gives
					// "2". The branches below may replace the code and the message.
					String errorCode = String.valueOf(errType.ordinal());
					 
					if(errType == LiveChatClientListener.LiveChatErrType.LiveChatPhpException) {
						LiveChatToHttpResultItem httpResultItem = 
								RequestJni.LiveChatToPhpFeeException(errMsg);
						errMsg =  httpResultItem.errmsg;
						errorCode = httpResultItem.errCode;
					}else if(errType == LiveChatClientListener.LiveChatErrType.SideOffile) {
						// The offline message is formatted with the task's third key.
						errMsg = QpidApplication.getContext().getString(R.string.livechat_lady_is_offline, task.getThirdKey());
					}
					
					LCMessageItem msgItem = task.getMessageItem();
					//保存视频
					msgItem.getVideoItem().isVideoFeeding = false;
					
					notifyResult(false, errorCode, errMsg, msgItem);
				}
			}
		}
	}
	
	public void clear() {
		if(pendingRequests != null) {
			pendingRequests.clear();
		}
	}
}
