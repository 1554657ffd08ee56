/*
 * Talent entry holding only its name.
 */
package com.quatelin.livemodule.httprequest.item;

public class TalentInfoItem {
	public String talentName;

	public TalentInfoItem() {

	}

	public TalentInfoItem(String talentName) {
		this.talentName = talentName;
	}
}
