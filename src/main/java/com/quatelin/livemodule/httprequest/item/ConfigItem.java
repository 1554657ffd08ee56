/*
 * Settings bundle of a MailTariffItem, a premium video credit amount and the scheduleSaveUp
 * period, each set straight from the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class ConfigItem {
	public MailTariffItem mailTariff;
	public double premiumVideoCredit;
	public int scheduleSaveUp;		//minutes

	public ConfigItem() {

	}

	public ConfigItem(MailTariffItem mailTariff, double premiumVideoCredit, int scheduleSaveUp) {
		this.mailTariff = mailTariff;
		this.premiumVideoCredit = premiumVideoCredit;
		this.scheduleSaveUp = scheduleSaveUp;
	}
}
