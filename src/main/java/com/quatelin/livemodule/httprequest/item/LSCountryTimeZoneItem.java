/*
 * A country name, whether it is the default choice, and its LSTimeZoneItem array, stored as given
 * without copying.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSCountryTimeZoneItem {
	public String countryName;
	public boolean isDefault;
	public LSTimeZoneItem[] timeZoneList;

	public LSCountryTimeZoneItem() {

	}

	public LSCountryTimeZoneItem(String countryName, boolean isDefault, LSTimeZoneItem[] timeZoneList) {
		this.countryName = countryName;
		this.isDefault = isDefault;
		this.timeZoneList = timeZoneList;
	}
}
