/*
 * Gift part of a message: gift id, count and the isSecretly flag; the count defaults to zero.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMGiftMessageContent implements Serializable {

	private static final long serialVersionUID = -1127450232165209583L;

	public String giftId = "";
	public int giftNum;
	public boolean isSecretly;
}
