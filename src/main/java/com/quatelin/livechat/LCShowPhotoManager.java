/*
 * Tracks photo-view fee requests per message until LiveChat reports their result. addRequest sends
 * each request through a ShowPhotoTask and stores the task under msgItem.msgId. onLiveChatCallback
 * then finds it by requestId, updates the message's photo item, tells the listener and drops the
 * task. At most one request per msgId is pending at a time, and every map access runs under the
 * map's own lock.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJni;
import com.quatelin.request.item.LiveChatToHttpResultItem;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveChat图片查看扣费回调管理
 *
 */
public class LCShowPhotoManager {

	/**
	 * 显示图片回调接口
	 *
	 */
	public interface OnLcShowResultListener{
		
		/**
		 * 显示图片请求回调
		 */
		void onLcShowPhoto(boolean isSuccess, String errorCode, String errorMsg, LCMessageItem msgItem);
	}

	/**
	 * 显示图片支费回调监听
	 */
	private OnLcShowResultListener listener;
	/**
	 * 请求容器
	 */
	private Map<Integer, ShowPhotoTask> pendingRequests;
	
	public LCShowPhotoManager(OnLcShowResultListener listener){
		//初始化
		this.listener = listener;
		
		pendingRequests = new HashMap<Integer, ShowPhotoTask>();
	}
	
	/**
	 * Called from inside onLiveChatCallback's synchronized block, so the listener runs holding the
	 * map lock. A null listener drops the result.
	 */
	private void notifyResult(boolean isSuccess, String errorCode, String errorMsg, LCMessageItem msgItem){
		if(listener != null){
			listener.onLcShowPhoto(isSuccess, errorCode, errorMsg, msgItem);
		}
	}
	
	/**
	 * Registers the task and sends its request; false means a request for this msgId is already
	 * pending and nothing is added.
	 */
	public boolean addRequest(LCMessageItem msgItem, String accountId, String womanId, String sid) {
		boolean result = false;
		
		//同一时间同一图片发送一个请求
		synchronized (pendingRequests) {
			if(!pendingRequests.containsKey(msgItem.msgId)) {
				ShowPhotoTask taskItem = new ShowPhotoTask(accountId,womanId,sid);
				//显示图片
				taskItem.showPhoto(msgItem);
				//加入请求容器
				Log.i("Jagger", "LCShowPhotoManager 插入列表:" + msgItem.msgId);
				pendingRequests.put(msgItem.msgId, taskItem);
				
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * LiveChat显示图片回调
	 */
	public void onLiveChatCallback(LiveChatClientListener.LiveChatErrType errType, String errMsg, int requestId, String inviteId, String msgId){
		Log.i("Jagger", "LCShowPhotoManager recLcShowPhotoCallBack:" + errType.name());

		//接收LiveChat回调
		synchronized (pendingRequests) {
			// requestId is matched against the msgId keys from addRequest, and unknown ids are
			// ignored.
			if(pendingRequests.containsKey(requestId)) {
				ShowPhotoTask task = pendingRequests.get(requestId);
				
				LCMessageItem msgItem = task.getMessageItem();
				//更新item状态和扣费状态
				LCPhotoItem photoItem = msgItem.getPhotoItem();
				// Without a photo item the method returns early, leaving the task pending and the
				// listener uncalled.
				if( photoItem == null ){
					Log.e("Jagger",
							String.format("LCShowPhotoManager-->%s::%s() OnLCPhotoFee() get request item fail, requestId:%d"
									,"LiveChatManager","PhotoFee", requestId));
					return;
				}
				
				if(errType == LiveChatClientListener.LiveChatErrType.Success) {
					photoItem.charge = true;
				}
				// The status becomes Finish on every outcome, while charge is set true only on
				// success.
				photoItem.statusType = LCPhotoItem.PhotoStatus.Finish;
				
				boolean isSuccessFlag = false;
				// The default error code is the enum position as text, so ordinal 4 gives "4". For
				// PHP exceptions, both code and message are replaced by the parsed result.
				String errorCode = String.valueOf(errType.ordinal());
				if(errType ==  LiveChatClientListener.LiveChatErrType.Success){
					isSuccessFlag = true;
				}else if(errType == LiveChatClientListener.LiveChatErrType.LiveChatPhpException) {
					LiveChatToHttpResultItem httpResultItem = 
						RequestJni.LiveChatToPhpFeeException(errMsg);
					errMsg = httpResultItem.errmsg;
					errorCode = httpResultItem.errCode;
				}else if(errType == LiveChatClientListener.LiveChatErrType.SideOffile) {
					// The offline message is formatted with the task's first key.
					errMsg = QpidApplication.getContext().getString(R.string.livechat_lady_is_offline, task.getFirstKey());
				}
				
				notifyResult(isSuccessFlag, errorCode, errMsg, msgItem);

				// The task is removed only after the listener returns, so during the listener call
				// the task is still in the map.
				pendingRequests.remove(requestId);
			}
		}

	}
	
	/**
	 * Drops all pending tasks without notifying the listener, so onLiveChatCallback later ignores
	 * their results.
	 */
	public void clear() {
		synchronized (pendingRequests) {
			if(pendingRequests != null) {
				pendingRequests.clear();
			}
		}
	}
}
