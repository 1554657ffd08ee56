/*
 * Dispatches each incoming room message by type. The three hangout types skip styling and are
 * wrapped with a null text. Every other type goes to the owned text manager, whose onSpanned
 * callback wraps the message and its parsed text into a ChatMessageWrapper. Both paths end in
 * notifySpanned, which reads the listener at delivery time, so release takes effect for everything
 * delivered afterwards.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;

import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;

import app.im.model.ChatMessageItem;

/**
 * Feeds the room's messages to the message list: text lines are styled by
 * LiveRoomChatMsgListItemTextManager, hangout cards go through as they are.
 */
public class LiveRoomChatMsglistItemManager {

	public interface onMsgItemSpannedListener {
		void onSpanned(LiveChatMessages.ChatMessageWrapper msg);

		void onRefreshList();
	}

	private LiveRoomChatMsgListItemTextManager textManager;
	private onMsgItemSpannedListener listener;

	public LiveRoomChatMsglistItemManager(Context context, IMRoomInItem.IMLiveRoomType roomType, CustomerHtmlTagHandler.Builder htmlTagBuilder,
										  ChatStyleProvider styleProvider, String anchorId, String selfId) {
		// The inner callback is registered once and forwards to whatever listener this object
		// holds when a message arrives, so setOnMsgItemSpannedListener may be called before or
		// after construction.
		textManager = new LiveRoomChatMsgListItemTextManager(context, roomType, htmlTagBuilder, styleProvider, anchorId, selfId);
		textManager.setOnMsgItemSpannedListener(new LiveRoomChatMsgListItemTextManager.onMsgItemSpannedListener() {
			@Override
			public void onRefreshList() {
				if (listener != null) {
					listener.onRefreshList();
				}
			}

			@Override
			public void onSpanned(ChatMessageItem chatMessageItem) {
				notifySpanned(new LiveChatMessages.ChatMessageWrapper(chatMessageItem.message, chatMessageItem.text));
			}
		});
	}

	public void setOnMsgItemSpannedListener(onMsgItemSpannedListener listener) {
		this.listener = listener;
	}

	public void addMsgItem(IMMessageItem msgItem) {
		if (msgItem == null) {
			return;
		}
		switch (msgItem.msgType) {
			case HangoutRecommended:
			case HangoutAnchorInvite:
			case HangoutInviteeKnock:
				// shown as cards built from the message itself
				notifySpanned(new LiveChatMessages.ChatMessageWrapper(msgItem, null));
				break;
			default:
				// Messages that the text manager turns into no HTML end here without any callback.
				textManager.processMessage(msgItem);
				break;
		}
	}

	private void notifySpanned(LiveChatMessages.ChatMessageWrapper msg) {
		if (listener != null) {
			listener.onSpanned(msg);
		}
	}

	/**
	 * Messages added after release reach no list
	 */
	public void release() {
		listener = null;
	}
}
