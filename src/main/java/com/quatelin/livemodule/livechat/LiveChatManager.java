/*
 * Keeps each broadcaster's chat messages in memory, keyed by user id, and is the listener the
 * native chat client reports to. An outgoing text is added as Processing before it is handed to
 * LiveChatClient, and the send answer finds the same item again by its msgId (the ticket) to mark
 * it Finish or Fail. Incoming texts and media are appended as they arrive. Each change notifies
 * the registered listeners outside the lock, and a logout from LoginManager clears all chats. The
 * map and the listener list are guarded by this object's monitor.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener;
import com.quatelin.livemodule.liveshow.authorization.IAuthorizationListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live module's chat with broadcasters: the messages by user id, sent through LiveChatClient
 * and filled by its events; a logout forgets them.
 */
public class LiveChatManager implements LiveChatClientListener {

	/**
	 * Told when a chat's messages change, and when the server refuses a message
	 */
	public interface OnLiveChatEventListener {
		void onMessageListChanged(String userId);

		void onSendMessageFail(String userId, LiveChatErrType errType, String errMsg);
	}

	private static LiveChatManager instance;

	/**
	 * Each list is in arrival order, so index 0 holds the oldest message with that user.
	 */
	private HashMap<String, ArrayList<LCMessageItem>> messageMap = new HashMap<String, ArrayList<LCMessageItem>>();
	private final ArrayList<OnLiveChatEventListener> listeners = new ArrayList<OnLiveChatEventListener>();
	/**
	 * Starts at 1 and only increases while the process runs, so ids stay unique across users and
	 * logouts; each id also serves as the send ticket.
	 */
	private final AtomicInteger msgIdIndex = new AtomicInteger(1);

	/**
	 * The first call also starts the native client with this manager as its listener.
	 */
	public static synchronized LiveChatManager getInstance() {
		if (instance == null) {
			instance = new LiveChatManager();
		}
		return instance;
	}

	private LiveChatManager() {
		LiveChatClient.Init(this);
		LoginManager.getInstance().addListener(new IAuthorizationListener() {
			@Override
			public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
			}

			@Override
			public void onLogout(boolean isSuccess) {
				// Uses the same lock as the readers, so a clear never interleaves with a lookup or
				// an append.
				synchronized (LiveChatManager.this) {
					messageMap.clear();
				}
			}
		});
	}

	public synchronized void registerListener(OnLiveChatEventListener listener) {
		// Null and duplicate listeners are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(OnLiveChatEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * null when the user has no message with that id
	 */
	public synchronized LCMessageItem GetMessageWithMsgId(String userId, int msgId) {
		// Linear search within one user's list; ids are unique, so the first match is the only
		// one.
		ArrayList<LCMessageItem> list = messageMap.get(userId);
		if (list != null) {
			for (LCMessageItem item : list) {
				if (item.msgId == msgId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * The messages with the user, oldest first (a copy)
	 */
	public synchronized ArrayList<LCMessageItem> getMessageList(String userId) {
		ArrayList<LCMessageItem> list = messageMap.get(userId);
		// Returns a new list each time, but it holds the same item objects, so later status
		// changes show through to the caller.
		return list != null ? new ArrayList<LCMessageItem>(list) : new ArrayList<LCMessageItem>();
	}

	/**
	 * Adds the text to the chat and sends it; the answer marks it sent or failed
	 */
	public LCMessageItem sendTextMessage(String userId, String text) {
		LCMessageItem item = createMessage(userId, LCMessageItem.SendType.Send, LCMessageItem.MessageType.Text);
		item.textItem = new LCTextItem();
		item.textItem.init(text, item.sendType);
		// Stays Processing until OnSendTextMessage answers for this msgId.
		item.statusType = LCMessageItem.StatusType.Processing;
		// Added before sending so that the answer, even a quick one, can find the item.
		addMessage(item);
		if (!LiveChatClient.SendTextMessage(userId, text, item.msgId)) {
			// A refused hand-off goes through the same answer path: the item is marked Fail and
			// listeners are told ConnectFail with an empty message.
			OnSendTextMessage(LiveChatErrType.ConnectFail, "", userId, item.msgId);
		}
		return item;
	}

	private LCMessageItem createMessage(String userId, LCMessageItem.SendType sendType, LCMessageItem.MessageType msgType) {
		LCMessageItem item = new LCMessageItem();
		item.msgId = msgIdIndex.getAndIncrement();
		item.userId = userId;
		item.sendType = sendType;
		item.msgType = msgType;
		return item;
	}

	private void addMessage(LCMessageItem item) {
		synchronized (this) {
			ArrayList<LCMessageItem> list = messageMap.get(item.userId);
			if (list == null) {
				list = new ArrayList<LCMessageItem>();
				messageMap.put(item.userId, list);
			}
			list.add(item);
		}
		// Notified after the lock is released, so listeners may call back into this manager.
		notifyChanged(item.userId);
	}

	private void notifyChanged(String userId) {
		// Iterates a snapshot so listeners can register or unregister during the callback.
		for (OnLiveChatEventListener listener : copyListeners()) {
			listener.onMessageListChanged(userId);
		}
	}

	private synchronized ArrayList<OnLiveChatEventListener> copyListeners() {
		return new ArrayList<OnLiveChatEventListener>(listeners);
	}

	@Override
	public void OnSendTextMessage(LiveChatErrType errType, String errMsg, String womanId, int ticket) {
		// The ticket is the msgId given to SendTextMessage; an answer for an unknown or cleared
		// message is dropped.
		LCMessageItem item = GetMessageWithMsgId(womanId, ticket);
		if (item == null) {
			return;
		}
		// Every errType other than Success counts as a failure.
		item.statusType = errType == LiveChatErrType.Success ? LCMessageItem.StatusType.Finish : LCMessageItem.StatusType.Fail;
		notifyChanged(womanId);
		// Listeners get the list change first, then the failure details.
		if (errType != LiveChatErrType.Success) {
			for (OnLiveChatEventListener listener : copyListeners()) {
				listener.onSendMessageFail(womanId, errType, errMsg);
			}
		}
	}

	@Override
	public void OnRecvTextMessage(String womanId, String nickName, String message) {
		LCMessageItem item = createMessage(womanId, LCMessageItem.SendType.Recv, LCMessageItem.MessageType.Text);
		item.textItem = new LCTextItem();
		item.textItem.init(message, item.sendType);
		addMessage(item);
	}

	@Override
	public void OnRecvMediaMessage(String womanId, String nickName, boolean isVideo, String url) {
		LCMessageItem item = createMessage(womanId, LCMessageItem.SendType.Recv,
				isVideo ? LCMessageItem.MessageType.Video : LCMessageItem.MessageType.Photo);
		item.url = url;
		addMessage(item);
	}
}
