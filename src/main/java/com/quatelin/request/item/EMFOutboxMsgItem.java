/*
 * Holds one opened sent message: the recipient's details and status, the content, a paper URL,
 * photo URLs, private photos, vgid and sayHiMsg. Unlike EMFInboxMsgItem it has no short videos or
 * access-key record, and it names the text field content and the name field firstname. The full
 * constructor assigns each argument unchanged, so arrays are shared with the caller.
 */
package com.quatelin.request.item;

public class EMFOutboxMsgItem {
	public String id;
	public String idCode;
	public String womanid;
	public String firstname;
	public int age;
	public String country;
	public String photoURL;
	public int camStatus;
	public int onLineStatus;
	public String sendTime;
	public String content;
	public String paperURL;
	public String[] photosURL;
	public EMFPrivatePhotoItem[] privatePhotos;
	public String vgid;
	public String sayHiMsg;

	public EMFOutboxMsgItem() {
	}

	public EMFOutboxMsgItem(String id, String idCode, String womanid, String firstname, int age,
			String country, String photoURL, int camStatus, int onLineStatus, String sendTime,
			String content, String paperURL, String[] photosURL, EMFPrivatePhotoItem[] privatePhotos,
			String vgid, String sayHiMsg) {
		this.id = id;
		this.idCode = idCode;
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.country = country;
		this.photoURL = photoURL;
		this.camStatus = camStatus;
		this.onLineStatus = onLineStatus;
		this.sendTime = sendTime;
		this.content = content;
		this.paperURL = paperURL;
		this.photosURL = photosURL;
		this.privatePhotos = privatePhotos;
		this.vgid = vgid;
		this.sayHiMsg = sayHiMsg;
	}
}
