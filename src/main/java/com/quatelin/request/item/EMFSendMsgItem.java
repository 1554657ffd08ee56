/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package com.quatelin.request.item;

public class EMFSendMsgItem {

	public EMFSendMsgItem() {
	}
}
