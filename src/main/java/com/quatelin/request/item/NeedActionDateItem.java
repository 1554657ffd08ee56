/*
 * Holds a digest title and content, nested in NeedActionItem as needActionDate.
 */
package com.quatelin.request.item;

public class NeedActionDateItem {
	public String digestTitle;
	public String digestContent;

	public NeedActionDateItem() {
	}

	public NeedActionDateItem(String digestTitle, String digestContent) {
		this.digestTitle = digestTitle;
		this.digestContent = digestContent;
	}
}
