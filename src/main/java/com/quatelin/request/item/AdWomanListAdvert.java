/*
 * Describes an advert in the lady list and turns a raw open-type number into
 * AdMainAdvert.OpenType, falling back to UNKNOW; image is set by neither constructor.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class AdWomanListAdvert implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String adurl;
	/**
	 * picture of the advert in the lady list
	 */
	public String image;
	public AdMainAdvert.OpenType openType;

	public AdWomanListAdvert() {
		openType = AdMainAdvert.OpenType.UNKNOW;
	}

	public AdWomanListAdvert(String id, String adurl, int openType) {
		this.id = id;
		this.adurl = adurl;
		// Bounds check before indexing values(): 2 maps to SYSTEMBROWSER, while -1 or 4 falls back
		// to UNKNOW instead of throwing.
		if (openType >= 0 && openType < AdMainAdvert.OpenType.values().length) {
			this.openType = AdMainAdvert.OpenType.values()[openType];
		} else {
			this.openType = AdMainAdvert.OpenType.UNKNOW;
		}
	}
}
