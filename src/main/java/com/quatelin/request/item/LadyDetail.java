/*
 * Holds a lady's profile details, photo list and chat-invite privilege. The full constructor maps
 * inviteChatPriv from an ordinal with NoLimit as the fallback, and it never sets isfavorite, which
 * stays false until assigned.
 */
package com.quatelin.request.item;

import java.util.ArrayList;

public class LadyDetail {
	public String womanid;
	public String firstname;
	public int age;
	public String country;
	public String photoURL;
	public String photoMinURL;
	public boolean isonline;
	public boolean isCanCam;
	public boolean isfavorite;
	public String birthday;
	public int birthdayNum;
	public ArrayList<String> photoList;
	public int photoLockNum;
	public InviteNewChatType inviteChatPriv;

	public LadyDetail() {
		// This is the same value an out-of-range ordinal gets, so inviteChatPriv is never null
		// after construction.
		inviteChatPriv = InviteNewChatType.NoLimit;
	}

	public LadyDetail(String womanid, String firstname, int age, String country, String photoURL,
			String photoMinURL, boolean isonline, boolean isCanCam, String birthday, int birthdayNum,
			ArrayList<String> photoList, int photoLockNum, int inviteChatPriv) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.country = country;
		this.photoURL = photoURL;
		this.photoMinURL = photoMinURL;
		this.isonline = isonline;
		this.isCanCam = isCanCam;
		this.birthday = birthday;
		this.birthdayNum = birthdayNum;
		// The list is stored as passed, so later changes the caller makes to it show here.
		this.photoList = photoList;
		this.photoLockNum = photoLockNum;
		// There are three values: 0 gives NoLimit, 1 BubblingLimit and 2 AllLimit, while 3 or -1
		// give NoLimit.
		if (inviteChatPriv >= 0 && inviteChatPriv < InviteNewChatType.values().length) {
			this.inviteChatPriv = InviteNewChatType.values()[inviteChatPriv];
		} else {
			this.inviteChatPriv = InviteNewChatType.NoLimit;
		}
	}

	public enum InviteNewChatType {
		NoLimit,
		BubblingLimit,
		AllLimit
	}
}
