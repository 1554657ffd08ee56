/*
 * One time zone of a country: id, GMT offset text, city and city code, with int bounds of its
 * summer time period.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSTimeZoneItem {
	public String zoneId;
	public String zoneValue;		//GMT offset, e.g. +08:00
	public String city;
	public String cityCode;
	/**
	 * Both summer time bounds are stored as the ints passed in, with no check that start comes
	 * before end.
	 */
	public int summerTimeStart;
	public int summerTimeEnd;

	public LSTimeZoneItem() {

	}

	public LSTimeZoneItem(String zoneId, String zoneValue, String city, String cityCode, int summerTimeStart,
			int summerTimeEnd) {
		this.zoneId = zoneId;
		this.zoneValue = zoneValue;
		this.city = city;
		this.cityCode = cityCode;
		this.summerTimeStart = summerTimeStart;
		this.summerTimeEnd = summerTimeEnd;
	}
}
