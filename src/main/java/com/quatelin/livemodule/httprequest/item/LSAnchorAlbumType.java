/*
 * Two constants: Unknown at ordinal 0 and word at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSAnchorAlbumType {
	Unknown,
	word
}
