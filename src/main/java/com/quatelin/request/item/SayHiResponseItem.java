/*
 * Holds one response entry with sender fields, dates and text as strings, an attachment array with
 * a separate count, and three status flags. The constructor sets every field except isSelect,
 * which therefore starts false and is left for the app to change. attachNum is stored as passed
 * rather than taken from the length of attachList, so the two are only as consistent as the caller
 * makes them.
 */
package com.quatelin.request.item;

public class SayHiResponseItem {
	public String responseId;
	public String sayHiId;
	public String womanId;
	public String firstName;
	public String photoURL;
	public String sendDate;
	public String summary;
	public String message;
	public String[] attachList;
	public int attachNum;
	public String replyEmfId;
	public boolean isReadFlag;
	public boolean isReadFree;
	public boolean isReplyFlag;
	public boolean isSelect;		// set by the app

	public SayHiResponseItem() {
	}

	public SayHiResponseItem(String responseId, String sayHiId, String womanId, String firstName,
			String photoURL, String sendDate, String summary, String message, String[] attachList,
			int attachNum, String replyEmfId, boolean isReadFlag, boolean isReadFree, boolean isReplyFlag) {
		this.responseId = responseId;
		this.sayHiId = sayHiId;
		this.womanId = womanId;
		this.firstName = firstName;
		this.photoURL = photoURL;
		this.sendDate = sendDate;
		this.summary = summary;
		this.message = message;
		this.attachList = attachList;
		this.attachNum = attachNum;
		this.replyEmfId = replyEmfId;
		this.isReadFlag = isReadFlag;
		this.isReadFree = isReadFree;
		this.isReplyFlag = isReplyFlag;
	}
}
