package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * The man's new intimacy level with an anchor.
 */
public class IMLoveLeveItem implements Serializable {

	private static final long serialVersionUID = 7426302541860350931L;

	public String anchorId = "";
	public int loveLevel;
}
