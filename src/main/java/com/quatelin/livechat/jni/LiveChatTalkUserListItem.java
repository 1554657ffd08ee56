/*
 * A serializable profile whose strings default to empty and whose enums default to their unknown
 * values. The full constructor takes the enums as int ordinals.
 */
package com.quatelin.livechat.jni;

import java.io.Serializable;

/**
 * The profile of a talk user as the chat server gives it.
 */
public class LiveChatTalkUserListItem implements Serializable {

	/**
	 * Fixed, so that serialized items stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 3614830924427251102L;

	public enum MarryType {
		Unknown,
		NeverMarried,
		Disvorced,
		Widowed,
		Separated,
		Married
	}

	public enum ChildrenType {
		Unknown,
		NoChildren,
		Yes
	}

	public String userId = "";
	public String userName = "";
	public int age;
	public String country = "";
	public String imgUrl = "";
	public int orderValue;
	public int deviceType;
	public MarryType marryType = MarryType.Unknown;
	public ChildrenType childrenType = ChildrenType.Unknown;
	public LiveChatClient.UserStatusType statusType = LiveChatClient.UserStatusType.USTATUS_UNKNOW;

	public LiveChatTalkUserListItem() {
	}

	public LiveChatTalkUserListItem(String userId, String userName, int age, String country, String imgUrl,
			int orderValue, int deviceType, int marryType, int childrenType, int statusType) {
		this.userId = userId;
		this.userName = userName;
		this.age = age;
		this.country = country;
		this.imgUrl = imgUrl;
		this.orderValue = orderValue;
		this.deviceType = deviceType;
		// Each int indexes values(), so the enum order must not change: marryType 2 gives
		// Disvorced, and a value outside 0 to 5 throws ArrayIndexOutOfBoundsException. The same
		// holds for childrenType and statusType.
		this.marryType = MarryType.values()[marryType];
		this.childrenType = ChildrenType.values()[childrenType];
		this.statusType = LiveChatClient.UserStatusType.values()[statusType];
	}
}
