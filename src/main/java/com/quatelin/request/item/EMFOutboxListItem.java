package com.quatelin.request.item;

public class EMFOutboxListItem {
	public String id;
	public String womanid;
	public String firstName;
	public String photoURL;

	public EMFOutboxListItem() {
	}

	public EMFOutboxListItem(String id, String womanid, String firstName, String photoURL) {
		this.id = id;
		this.womanid = womanid;
		this.firstName = firstName;
		this.photoURL = photoURL;
	}
}
