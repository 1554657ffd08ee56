/*
 * Holds one video record: its id, title, invite id and video URL, each kept as a string.
 */
package com.quatelin.request.item;

public class LCVideoItem {
	public String videoid;
	public String title;
	public String inviteid;
	public String video_url;

	public LCVideoItem() {
	}

	public LCVideoItem(String videoid, String title, String inviteid, String video_url) {
		this.videoid = videoid;
		this.title = title;
		this.inviteid = inviteid;
		this.video_url = video_url;
	}
}
