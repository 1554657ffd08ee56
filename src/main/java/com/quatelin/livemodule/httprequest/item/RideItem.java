/*
 * Ride entry with name, picture, read and in-use flags, and its validity start and end as ints
 * copied unchanged by the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class RideItem {
	public String name;
	public String photoUrl;
	public boolean isRead;
	public boolean isUsing;
	public int startValidDate;
	public int expDate;

	public RideItem() {

	}

	public RideItem(String name, String photoUrl, boolean isRead, boolean isUsing, int startValidDate,
			int expDate) {
		this.name = name;
		this.photoUrl = photoUrl;
		this.isRead = isRead;
		this.isUsing = isUsing;
		this.startValidDate = startValidDate;
		this.expDate = expDate;
	}
}
