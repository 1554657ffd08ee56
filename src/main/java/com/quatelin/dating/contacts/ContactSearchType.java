/*
 * Groups the contact search types; the only label filter is ONLINE_ONLY.
 */
package com.quatelin.dating.contacts;

/**
 * 联系人搜索类型
 */
public class ContactSearchType {

	/**
	 * 标签搜索
	 */
	public enum LabelType {
		ONLINE_ONLY
	}
}
