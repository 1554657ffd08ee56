/*
 * Country code, name and phone code strings, set by the three-argument constructor and
 * Serializable as a whole.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LSCountryPhoneCodeItem implements Serializable {

	/**
	 * Fixed at 1 so the serialized version stays the same across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	public String countryCode;
	public String countryName;
	public String countryPhoneCode;

	public LSCountryPhoneCodeItem() {

	}

	public LSCountryPhoneCodeItem(String countryCode, String countryName, String countryPhoneCode) {
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.countryPhoneCode = countryPhoneCode;
	}
}
