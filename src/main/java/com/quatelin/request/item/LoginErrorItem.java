/*
 * A Serializable type with no fields; it carries nothing but its type.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class LoginErrorItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public LoginErrorItem() {
	}
}
