/*
 * Serializable record of one Loi: the other side's anchor, its id, send time, text, reply flag,
 * and arrays of image and video entries, whose element types are Serializable too.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LoiDetailItem implements Serializable {

	/**
	 * Fixed at 1 so serialized copies keep loading as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public LetterAnchorDetailItem oppAnchor;
	public String loiId;
	public int loiSendTime;
	public String letterContent;
	public boolean hasReplied;
	public LoiImgListItem[] loiImgList;
	public LoiVideoListItem[] loiVideoList;

	public LoiDetailItem() {

	}

	/**
	 * Keeps the passed arrays by reference, so later changes to them show through this item.
	 */
	public LoiDetailItem(LetterAnchorDetailItem oppAnchor, String loiId, int loiSendTime, String letterContent,
			boolean hasReplied, LoiImgListItem[] loiImgList, LoiVideoListItem[] loiVideoList) {
		this.oppAnchor = oppAnchor;
		this.loiId = loiId;
		this.loiSendTime = loiSendTime;
		this.letterContent = letterContent;
		this.hasReplied = hasReplied;
		this.loiImgList = loiImgList;
		this.loiVideoList = loiVideoList;
	}
}
