package com.quatelin.request.item;

public class VSUnlockVideoListItem {

	public VSUnlockVideoListItem() {
	}
}
