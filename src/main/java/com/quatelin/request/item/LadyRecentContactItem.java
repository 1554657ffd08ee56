/*
 * Holds a recent contact's id, first name and photo URL, stored unchanged.
 */
package com.quatelin.request.item;

public class LadyRecentContactItem {
	public String womanid;
	public String firstname;
	public String photoURL;

	public LadyRecentContactItem() {
	}

	public LadyRecentContactItem(String womanid, String firstname, String photoURL) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.photoURL = photoURL;
	}
}
