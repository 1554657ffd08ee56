package com.quatelin.livemodule.liveshow.liveroom;

import android.text.Spanned;

import com.quatelin.livemodule.im.listener.IMMessageItem;

/**
 * Items of the room's message list
 */
public class LiveChatMessages {

	/**
	 * A room message with its styled line; text is null for messages drawn from their own views
	 */
	public static class ChatMessageWrapper {
		public IMMessageItem message;
		public Spanned text;

		public ChatMessageWrapper(IMMessageItem message, Spanned text) {
			this.message = message;
			this.text = text;
		}
	}
}
