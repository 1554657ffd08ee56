/*
 * Holds a time zone difference as a string, stored unparsed.
 */
package com.quatelin.request.item;

public class MyTimeZoneItem {
	public String timeZoneDiffTime;

	public MyTimeZoneItem() {
	}

	public MyTimeZoneItem(String timeZoneDiffTime) {
		this.timeZoneDiffTime = timeZoneDiffTime;
	}
}
