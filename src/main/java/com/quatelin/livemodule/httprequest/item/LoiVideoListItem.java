/*
 * Serializable video entry of LoiDetailItem with a cover, a video address and a total length.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LoiVideoListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cover;
	public String videoUrl;
	/**
	 * Kept as a double so a fractional length such as 12.5 seconds survives.
	 */
	public double videoTotalTime;		//seconds

	public LoiVideoListItem() {

	}

	public LoiVideoListItem(String cover, String videoUrl, double videoTotalTime) {
		this.cover = cover;
		this.videoUrl = videoUrl;
		this.videoTotalTime = videoTotalTime;
	}
}
