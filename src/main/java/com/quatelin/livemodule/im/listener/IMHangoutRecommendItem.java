/*
 * Holds a hangout recommendation: room, anchor, and a friend's id, name, photo, age and country.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * An anchor recommending a friend for a hangout.
 */
public class IMHangoutRecommendItem implements Serializable {

	private static final long serialVersionUID = -3321608145278410294L;

	public String roomId = "";
	/**
	 * The recommend constructor of IMMessageItem copies this field into its userId.
	 */
	public String anchorId = "";
	public String friendId = "";
	public String friendNickName = "";
	public String friendPhotoUrl = "";
	public int friendAge;
	public String friendCountry = "";
}
