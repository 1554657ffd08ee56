/*
 * Holds one blocked lady's id, first name, age, country and photo URL.
 */
package com.quatelin.request.item;

public class EMFBlockListItem {
	public String womanid;
	public String firstname;
	public int age;
	public String country;
	public String photoURL;

	public EMFBlockListItem() {
	}
}
