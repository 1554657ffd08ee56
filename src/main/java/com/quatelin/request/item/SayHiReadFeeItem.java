/*
 * Holds a response id, its message text and an array of attachment strings, all stored as passed,
 * including null.
 */
package com.quatelin.request.item;

public class SayHiReadFeeItem {
	public String responseId;
	public String message;
	public String[] attachList;

	public SayHiReadFeeItem() {
	}

	public SayHiReadFeeItem(String responseId, String message, String[] attachList) {
		this.responseId = responseId;
		this.message = message;
		this.attachList = attachList;
	}
}
