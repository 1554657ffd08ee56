/*
 * Holds one emotion's id, its emoSign text and its icon URL, as entries of LiveEmotionCategory.
 */
package com.quatelin.request.item;

public class LiveEmotionItem {
	public String emotionId;
	public String emoSign;
	public String emoIconUrl;

	public LiveEmotionItem() {
	}

	public LiveEmotionItem(String emotionId, String emoSign, String emoIconUrl) {
		this.emotionId = emotionId;
		this.emoSign = emoSign;
		this.emoIconUrl = emoIconUrl;
	}
}
