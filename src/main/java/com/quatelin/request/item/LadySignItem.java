/*
 * Holds one sign with its id, name, colour as a string, and whether it is already signed.
 */
package com.quatelin.request.item;

public class LadySignItem {
	public String signId;
	public String name;
	public String color;
	public boolean isSigned;

	public LadySignItem() {
	}

	public LadySignItem(String signId, String name, String color, boolean isSigned) {
		this.signId = signId;
		this.name = name;
		this.color = color;
		this.isSigned = isSigned;
	}
}
