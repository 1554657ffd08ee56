package com.quatelin.livemodule.httprequest;

/***
 * Live module: SayHi
 *
 */
public class RequestJniSayHi {

	/**
	 * Order of the SayHi response list; stored by ordinal
	 */
	public enum SayHiListOperateType {
		UnRead,
		Latest,
		Replied
	}
}
