/*
 * Serializable holder for one HTML advert: its id, markup, title, image, link and height, all set
 * by the second constructor.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class AdHtmlAdvert implements Serializable {
	public String id;
	public String  		htmlCode;
	public String 		title;
	public int 			height;
	public String 		image;
	public String 		adUrl;

	/**
	 * height is left at its int default of 0.
	 */
	public AdHtmlAdvert() {
		id = "";
		htmlCode = "";
		title = "";
		image = "";
		adUrl = "";
	}

	public AdHtmlAdvert (String id, String htmlCode, String title, int height, String image, String adUrl) {
		this.id = id;
		this.htmlCode = htmlCode;
		this.title = title;
		this.height = height;
		this.image = image;
		this.adUrl = adUrl;
	}
}
