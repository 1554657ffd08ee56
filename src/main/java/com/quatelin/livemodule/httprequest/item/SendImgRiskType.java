/*
 * Image sending rule read by ordinal: 0 is Normal, 1 is NoSend.
 */
package com.quatelin.livemodule.httprequest.item;

public enum SendImgRiskType {
	Normal,
	NoSend
}
