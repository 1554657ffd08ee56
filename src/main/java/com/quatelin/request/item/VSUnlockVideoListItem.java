/*
 * Page of VSUnlockVideoItem with a separately stored totalCount, set by field writes.
 */
package com.quatelin.request.item;

public class VSUnlockVideoListItem {
	public int totalCount;
	public VSUnlockVideoItem[] list;

	public VSUnlockVideoListItem() {
	}
}
