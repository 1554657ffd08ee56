/*
 * Holds only a greeting card name; the no-arg constructor leaves it null.
 */
package com.quatelin.request.item;

public class GreetingCartItem {
	public String greetingCardName;

	public GreetingCartItem() {
	}

	public GreetingCartItem(String greetingCardName) {
		this.greetingCardName = greetingCardName;
	}
}
