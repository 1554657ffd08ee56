/*
 * Empty holder with no fields; only a no-argument constructor exists.
 */
package com.quatelin.request.item;

public class RegisterItem {

	public RegisterItem() {
	}
}
