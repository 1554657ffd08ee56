/*
 * Holds the public configuration fields, all stored unchanged by the full constructor.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

/**
 * Site-independent part of the synced configuration (app version, store link, voice host).
 */
public class OtherSynConfigPublicItem {
	/**
	 * This arrives already as an enum, not an ordinal, so unlike in ProfileItem the constructor
	 * does no range check here.
	 */
	public RequestEnum.Country ipcountry;
	public String chatVoiceHostUrl;
	/**
	 * A force flag and an int version code, together with the title, text and button label strings
	 * kept beside them.
	 */
	public boolean apkForceUpdate;
	public int apkVerCode;
	public String apkVerTitle;
	public String apkVerDesc;
	public String apkVerBtnTitle;
	public String storeUrl;

	public OtherSynConfigPublicItem() {
	}

	public OtherSynConfigPublicItem(RequestEnum.Country ipcountry, String chatVoiceHostUrl,
			boolean apkForceUpdate, int apkVerCode, String apkVerTitle, String apkVerDesc,
			String apkVerBtnTitle, String storeUrl) {
		this.ipcountry = ipcountry;
		this.chatVoiceHostUrl = chatVoiceHostUrl;
		this.apkForceUpdate = apkForceUpdate;
		this.apkVerCode = apkVerCode;
		this.apkVerTitle = apkVerTitle;
		this.apkVerDesc = apkVerDesc;
		this.apkVerBtnTitle = apkVerBtnTitle;
		this.storeUrl = storeUrl;
	}
}
