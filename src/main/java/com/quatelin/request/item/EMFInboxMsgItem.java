/*
 * Holds one opened inbox message: the sender's details and status, the body text, a paper URL, and
 * its attachments as photo URLs, private photos, short videos and an access-key record. The full
 * constructor stores every argument as given, arrays included, so the item shares those arrays
 * with the caller.
 */
package com.quatelin.request.item;

public class EMFInboxMsgItem {
	public String id;
	public String idCode;
	public String womanid;
	public String firstName;
	public int age;
	public String country;
	public String photoURL;
	public int camStatus;
	public int onLineStatus;
	public String sendTime;
	public String body;
	public String paperURL;
	/**
	 * The no-arg constructor leaves these arrays and accessKeyInfo null, and the full one does not
	 * replace a null with an empty array.
	 */
	public String[] photosURL;
	public EMFPrivatePhotoItem[] privatePhotos;
	public EMFShortVideoItem[] shortVideos;
	public String vgId;
	public EMFVideoShowAccessKeyInfoItem accessKeyInfo;

	public EMFInboxMsgItem() {
	}

	public EMFInboxMsgItem(String id, String idCode, String womanid, String firstName, int age,
			String country, String photoURL, int camStatus, int onLineStatus, String sendTime, String body,
			String paperURL, String[] photosURL, EMFPrivatePhotoItem[] privatePhotos,
			EMFShortVideoItem[] shortVideos, String vgId, EMFVideoShowAccessKeyInfoItem accessKeyInfo) {
		this.id = id;
		this.idCode = idCode;
		this.womanid = womanid;
		this.firstName = firstName;
		this.age = age;
		this.country = country;
		this.photoURL = photoURL;
		this.camStatus = camStatus;
		this.onLineStatus = onLineStatus;
		this.sendTime = sendTime;
		this.body = body;
		this.paperURL = paperURL;
		this.photosURL = photosURL;
		this.privatePhotos = privatePhotos;
		this.shortVideos = shortVideos;
		this.vgId = vgId;
		this.accessKeyInfo = accessKeyInfo;
	}
}
