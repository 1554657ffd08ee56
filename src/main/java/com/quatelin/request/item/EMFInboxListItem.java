package com.quatelin.request.item;

public class EMFInboxListItem {
	public String id;
	public String womanid;
	public String firstName;
	public String photoURL;

	public EMFInboxListItem() {
	}

	public EMFInboxListItem(String id, String womanid, String firstName, String photoURL) {
		this.id = id;
		this.womanid = womanid;
		this.firstName = firstName;
		this.photoURL = photoURL;
	}
}
