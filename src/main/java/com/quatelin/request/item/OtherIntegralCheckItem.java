/*
 * An empty holder with no fields or logic; only its type carries meaning.
 */
package com.quatelin.request.item;

public class OtherIntegralCheckItem {

	public OtherIntegralCheckItem() {
	}
}
