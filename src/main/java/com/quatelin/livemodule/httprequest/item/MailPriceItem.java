/*
 * One price given twice, in credits and in stamps; MailTariffItem holds four of these.
 */
package com.quatelin.livemodule.httprequest.item;

public class MailPriceItem {
	public double creditPrice;
	public double stampPrice;

	public MailPriceItem() {

	}

	public MailPriceItem(double creditPrice, double stampPrice) {
		this.creditPrice = creditPrice;
		this.stampPrice = stampPrice;
	}
}
