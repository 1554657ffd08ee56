/*
 * Holds one icon type's id and title as strings.
 */
package com.quatelin.request.item;

public class MagicIconType {
	public String id;
	public String title;

	public MagicIconType() {
	}

	public MagicIconType(String id, String title) {
		this.id = id;
		this.title = title;
	}
}
