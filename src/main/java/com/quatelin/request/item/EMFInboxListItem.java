/*
 * Holds one inbox list row; the four-argument constructor sets only id, womanid, firstName and
 * photoURL, leaving every other field at its Java default.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniEMF;

public class EMFInboxListItem {
	public String id;
	public String womanid;
	public String firstName;
	public String photoURL;
	public int age;
	public String country;
	public String sendTime;
	public String desc;
	public int attachnum;
	public String vgId;
	public boolean hasAccessKey;
	public int camStatus;
	public int onLineStatus;
	public boolean isFavorite;
	public boolean readflag;
	/**
	 * Initialised at the field, so both constructors start from UNKNOW rather than null.
	 */
	public RequestJniEMF.ReplyFlagType replyflag = RequestJniEMF.ReplyFlagType.UNKNOW;

	public EMFInboxListItem() {
	}

	public EMFInboxListItem(String id, String womanid, String firstName, String photoURL) {
		this.id = id;
		this.womanid = womanid;
		this.firstName = firstName;
		this.photoURL = photoURL;
	}
}
