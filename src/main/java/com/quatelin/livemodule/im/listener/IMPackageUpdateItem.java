package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * What was added to the man's backpack.
 */
public class IMPackageUpdateItem implements Serializable {

	private static final long serialVersionUID = -5902387262451094751L;

	public String giftId = "";
	public int num;
}
