/*
 * Replaces null fields of a LiveChatTalkUserListItem in place: four strings become empty, and
 * three enum fields become their Unknown or USTATUS_UNKNOW values. A null item is ignored and
 * fields that are already set are left untouched, so calling it twice changes nothing.
 */
package com.quatelin.tool;

import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatClient;

/**
 * 把服务器给的女士信息中为空的字段换成默认值，方便界面直接使用
 */
public class TalkUserItemNormalizer {

	public static void normalize(LiveChatTalkUserListItem item) {
		if (item == null) {
			return;
		}
		if (item.userId == null) {
			item.userId = "";
		}
		if (item.userName == null) {
			item.userName = "";
		}
		if (item.country == null) {
			item.country = "";
		}
		if (item.imgUrl == null) {
			item.imgUrl = "";
		}
		if (item.marryType == null) {
			item.marryType = LiveChatTalkUserListItem.MarryType.Unknown;
		}
		if (item.childrenType == null) {
			item.childrenType = LiveChatTalkUserListItem.ChildrenType.Unknown;
		}
		if (item.statusType == null) {
			item.statusType = LiveChatClient.UserStatusType.USTATUS_UNKNOW;
		}
	}
}
