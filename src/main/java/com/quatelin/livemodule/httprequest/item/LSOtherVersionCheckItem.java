/*
 * Holds one version description string, null until the constructor sets it.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSOtherVersionCheckItem {
	public String verDesc;

	public LSOtherVersionCheckItem() {

	}

	public LSOtherVersionCheckItem(String verDesc) {
		this.verDesc = verDesc;
	}
}
