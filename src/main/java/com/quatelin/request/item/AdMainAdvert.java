package com.quatelin.request.item;

import java.io.Serializable;

public class AdMainAdvert implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;

	public AdMainAdvert() {
	}

	public AdMainAdvert(String id) {
		this.id = id;
	}

	/**
	 * How an advert link is opened. The push URL carries the ordinal, so the order is part of the
	 * protocol.
	 */
	public enum OpenType {
		UNKNOW,
		HIDE,
		SYSTEMBROWSER,
		APPBROWSER
	}
}
