/*
 * Holds one cookie as its domain, name and value strings, set by the three-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class CookiesItem {
	public String domain;
	public String cName;
	public String value;

	public CookiesItem() {

	}

	public CookiesItem(String domain, String cName, String value) {
		this.domain = domain;
		this.cName = cName;
		this.value = value;
	}
}
