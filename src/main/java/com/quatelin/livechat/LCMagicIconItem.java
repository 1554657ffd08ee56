/*
 * Keeps a magic icon's id together with the paths of its thumbnail and source files. The paths
 * read as empty strings until their setters fill them in.
 */
package com.quatelin.livechat;

import java.io.Serializable;

/**
 * A magic icon and the local files of its images.
 */
public class LCMagicIconItem implements Serializable {

	private static final long serialVersionUID = -1870313263434361205L;

	/**
	 * There is no setter for the id, so it stays what the constructor was given.
	 */
	private String magicIconId = "";
	private String thumbPath = "";
	private String sourcePath = "";

	public LCMagicIconItem(String magicIconId) {
		this.magicIconId = magicIconId;
	}

	public String getMagicIconId() {
		return magicIconId;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
}
