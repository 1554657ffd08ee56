package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * Credits given back to the man in a room.
 */
public class IMRebateItem implements Serializable {

	private static final long serialVersionUID = -1617329045530231146L;

	public double cur_credit;
	public double pre_credit;
}
