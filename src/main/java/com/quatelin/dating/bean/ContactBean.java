package com.quatelin.dating.bean;

import java.util.Comparator;

/**
 * 联系人: a lady the member is in touch with
 */
public class ContactBean {
	public String womanid = "";
	public String firstname = "";
	public String photoURL = "";
	public int age;
	public boolean isfavorite;
	public boolean isBirthday;
	/**
	 * last contact, in epoch seconds
	 */
	public int lasttime;
	/**
	 * the last message, shown under the name
	 */
	public String msgHint = "";
	public int unreadCount;

	public ContactBean(String womanid) {
		this.womanid = womanid;
	}

	/**
	 * Latest contact first
	 */
	public static Comparator<ContactBean> getComparator() {
		return new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean lhs, ContactBean rhs) {
				return Integer.compare(rhs.lasttime, lhs.lasttime);
			}
		};
	}
}
