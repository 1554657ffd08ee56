/*
 * Pairs the array of icons with the array of icon types, each stored as passed and null from the
 * no-arg constructor.
 */
package com.quatelin.request.item;

public class MagicIconConfig {
	public MagicIconItem[] magicIconArray;
	public MagicIconType[] magicTypeArray;

	public MagicIconConfig() {
	}

	public MagicIconConfig(MagicIconItem[] magicIconArray, MagicIconType[] magicTypeArray) {
		this.magicIconArray = magicIconArray;
		this.magicTypeArray = magicTypeArray;
	}
}
