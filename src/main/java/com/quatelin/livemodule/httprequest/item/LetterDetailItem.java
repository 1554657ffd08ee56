/*
 * Full view of one letter: the anchor it involves, id, send time, content, image and video
 * attachment arrays, access key info and schedule invite.
 */
package com.quatelin.livemodule.httprequest.item;

public class LetterDetailItem {
	public LetterAnchorDetailItem oppAnchor;
	public String letterId;
	public int letterSendTime;
	public String letterContent;
	/**
	 * The arrays are stored as given, not copied, and stay null when the empty constructor is
	 * used.
	 */
	public LetterImgListItem[] emfImgList;
	public LetterVideoListItem[] emfVideoList;
	public LSLetterAccessKeyInfoItem accessKeyInfo;
	public LSScheduleInviteDetailItem scheduleInfo;

	public LetterDetailItem() {

	}

	public LetterDetailItem(LetterAnchorDetailItem oppAnchor, String letterId, int letterSendTime,
			String letterContent, LetterImgListItem[] emfImgList, LetterVideoListItem[] emfVideoList,
			LSLetterAccessKeyInfoItem accessKeyInfo, LSScheduleInviteDetailItem scheduleInfo) {
		this.oppAnchor = oppAnchor;
		this.letterId = letterId;
		this.letterSendTime = letterSendTime;
		this.letterContent = letterContent;
		this.emfImgList = emfImgList;
		this.emfVideoList = emfVideoList;
		this.accessKeyInfo = accessKeyInfo;
		this.scheduleInfo = scheduleInfo;
	}
}
