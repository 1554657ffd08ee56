/*
 * Holds one favorited lady's list data exactly as given: id, name, age, small and big photo URLs,
 * a last-time int, and cam, online and say-hi flags. Unlike Lady, online state is a plain boolean,
 * and no value is checked or converted.
 */
package com.quatelin.request.item;

public class LadyFavoriteItem {
	public String womanid;
	public String firstname;
	public int age;
	public String photoURL;
	public String photoBigURL;
	public int lasttime;
	public boolean isCanCam = false;
	public boolean isOnline;
	public boolean isSayHiBtn;
	
	public LadyFavoriteItem(){}

	public LadyFavoriteItem(String womanid, String firstname, int age,
			String photoURL, String photoBigURL, int lasttime, boolean isCanCam, boolean isOnline, 
			boolean isSayHiBtn) {
		super();
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.photoURL = photoURL;
		this.photoBigURL = photoBigURL;
		this.lasttime = lasttime;
		this.isCanCam = isCanCam;
		this.isOnline = isOnline;
		this.isSayHiBtn = isSayHiBtn;
	}
	
	
	
}
