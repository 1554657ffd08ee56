/*
 * Groups image templates and message templates as two independent arrays whose lengths need not
 * match.
 */
package com.quatelin.request.item;

public class SayHiTempateItem {
	public SayHiImgTempateItem[] imgList;
	public SayHiMsgTempateItem[] msgList;

	public SayHiTempateItem() {
	}

	public SayHiTempateItem(SayHiImgTempateItem[] imgList, SayHiMsgTempateItem[] msgList) {
		this.imgList = imgList;
		this.msgList = msgList;
	}
}
