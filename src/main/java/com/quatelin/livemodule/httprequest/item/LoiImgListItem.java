/*
 * Serializable holder of one image address, used as an element of LoiDetailItem's image array.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LoiImgListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String originImg;

	public LoiImgListItem() {

	}

	public LoiImgListItem(String originImg) {
		this.originImg = originImg;
	}
}
