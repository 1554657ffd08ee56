/*
 * Text content of a message; the constructor replaces the empty default, with null as well.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMTextMessageContent implements Serializable {

	private static final long serialVersionUID = -7245011813276019032L;

	public String message = "";

	public IMTextMessageContent(String message) {
		this.message = message;
	}
}
