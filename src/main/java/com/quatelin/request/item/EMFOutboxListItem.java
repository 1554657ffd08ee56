/*
 * Holds one outbox list row, like EMFInboxListItem but without the read, reply and access-key
 * fields; the four-argument constructor sets only the id, womanid, name and photo.
 */
package com.quatelin.request.item;

public class EMFOutboxListItem {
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
	public int camStatus;
	public int onLineStatus;
	public boolean isFavorite;

	public EMFOutboxListItem() {
	}

	public EMFOutboxListItem(String id, String womanid, String firstName, String photoURL) {
		this.id = id;
		this.womanid = womanid;
		this.firstName = firstName;
		this.photoURL = photoURL;
	}
}
