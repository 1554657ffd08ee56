/*
 * Groups the synced configuration: one public part plus five fields of type
 * OtherSynConfigSiteItem. Each is stored as passed and is null from the no-arg constructor.
 */
package com.quatelin.request.item;

public class OtherSynConfigItem {
	public OtherSynConfigPublicItem pub;
	public OtherSynConfigSiteItem ch;
	public OtherSynConfigSiteItem la;
	public OtherSynConfigSiteItem ad;
	public OtherSynConfigSiteItem ida;
	public OtherSynConfigSiteItem cl;

	public OtherSynConfigItem() {
	}

	public OtherSynConfigItem(OtherSynConfigPublicItem pub, OtherSynConfigSiteItem ch,
			OtherSynConfigSiteItem la, OtherSynConfigSiteItem ad, OtherSynConfigSiteItem ida,
			OtherSynConfigSiteItem cl) {
		this.pub = pub;
		this.ch = ch;
		this.la = la;
		this.ad = ad;
		this.ida = ida;
		this.cl = cl;
	}
}
