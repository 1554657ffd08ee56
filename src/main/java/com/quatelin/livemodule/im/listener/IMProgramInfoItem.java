/*
 * Plain holder for a program's show id, anchor id and title, each an empty string by default.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * A show program of an anchor.
 */
public class IMProgramInfoItem implements Serializable {

	private static final long serialVersionUID = 3928731960381285514L;

	public String showLiveId = "";
	public String anchorId = "";
	public String showTitle = "";
}
