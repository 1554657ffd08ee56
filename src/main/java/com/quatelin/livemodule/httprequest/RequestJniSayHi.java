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

	/**
	 * The themes and texts a say-hi is made of
	 * @param callback
	 * @return
	 */
	public static native long GetSayHiResourceConfig(OnGetSayHiResourceConfigCallback callback);

	/**
	 * Sends a say-hi to an anchor with the chosen theme and text
	 * @param anchorId
	 * @param themeId
	 * @param textId
	 * @param callback
	 * @return
	 */
	public static native long SendSayHi(String anchorId, String themeId, String textId, OnSendSayHiCallback callback);
}
