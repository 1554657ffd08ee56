/*
 * Wraps one array of LiveEmotionItem; the no-arg constructor leaves it null.
 */
package com.quatelin.request.item;

public class LiveEmotionCategory {
	public LiveEmotionItem[] emotionList;

	public LiveEmotionCategory() {
	}

	public LiveEmotionCategory(LiveEmotionItem[] emotionList) {
		this.emotionList = emotionList;
	}
}
