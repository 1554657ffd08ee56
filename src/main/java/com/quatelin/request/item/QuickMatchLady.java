/*
 * Holds one profile entry: id, first name, age and photo URL, all public and set by the
 * four-argument constructor or directly.
 */
package com.quatelin.request.item;

public class QuickMatchLady {
	public String womanid;
	public String firstname;
	public int age;
	public String photoURL;

	public QuickMatchLady() {
	}

	public QuickMatchLady(String womanid, String firstname, int age, String photoURL) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.photoURL = photoURL;
	}
}
