/*
 * Holds one admirer mail summary for a lady: ids, name, two photo URLs, a body excerpt and five
 * flags, each copied unchanged by the full constructor.
 */
package com.quatelin.request.item;

public class CDOtherAdmirerItem {
	public String admirerId;
	public String womanId;
	public String firstName;
	public String photoURL;
	public String c_PhotoURL;
	public String simpleBody;
	/**
	 * isAttachNum is a boolean, so it carries a yes or no value rather than a count.
	 */
	public boolean isAttachNum;
	public boolean isGift;
	public boolean isCam;
	public boolean isOnline;
	public boolean isReadFlag;

	public CDOtherAdmirerItem() {
	}

	public CDOtherAdmirerItem(String admirerId, String womanId, String firstName, String photoURL,
			String c_PhotoURL, String simpleBody, boolean isAttachNum, boolean isGift, boolean isCam,
			boolean isOnline, boolean isReadFlag) {
		this.admirerId = admirerId;
		this.womanId = womanId;
		this.firstName = firstName;
		this.photoURL = photoURL;
		this.c_PhotoURL = c_PhotoURL;
		this.simpleBody = simpleBody;
		this.isAttachNum = isAttachNum;
		this.isGift = isGift;
		this.isCam = isCam;
		this.isOnline = isOnline;
		this.isReadFlag = isReadFlag;
	}
}
