/*
 * Holds one cookie as domain, name and value; serialVersionUID is fixed at 1 so saved instances
 * keep matching the class.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class CookiesItem implements Serializable {
	private static final long serialVersionUID = 1L;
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
