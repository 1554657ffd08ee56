/*
 * Holds an emotion's id and the paths of its imagePath, playBigPath and playBigImages files; only
 * the id is set at construction, and the paths start empty.
 */
package com.quatelin.livechat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An emotion and the local files of its images.
 */
public class LCEmotionItem implements Serializable {

	private static final long serialVersionUID = 6271580941251403275L;

	public String emotionId = "";
	public String imagePath = "";
	public String playBigPath = "";
	public ArrayList<String> playBigImages = new ArrayList<String>();

	public LCEmotionItem(String emotionId) {
		this.emotionId = emotionId;
	}
}
