/*
 * Member rights: four boolean flags (isSayHiPriv, isPublicRoomPriv, isGiftFlowerPriv,
 * isShowChatMinPriv) plus nested hangout and mail rights; LoginItem carries one of these.
 */
package com.quatelin.livemodule.httprequest.item;

public class UserPrivItem {
	public boolean isSayHiPriv;
	public boolean isPublicRoomPriv;
	public boolean isGiftFlowerPriv;
	public boolean isShowChatMinPriv;
	public HangoutPrivItem hangoutPriv;
	public MailPrivItem mailPriv;

	public UserPrivItem() {

	}

	public UserPrivItem(boolean isSayHiPriv, boolean isPublicRoomPriv, boolean isGiftFlowerPriv,
			boolean isShowChatMinPriv, HangoutPrivItem hangoutPriv, MailPrivItem mailPriv) {
		this.isSayHiPriv = isSayHiPriv;
		this.isPublicRoomPriv = isPublicRoomPriv;
		this.isGiftFlowerPriv = isGiftFlowerPriv;
		this.isShowChatMinPriv = isShowChatMinPriv;
		this.hangoutPriv = hangoutPriv;
		this.mailPriv = mailPriv;
	}
}
