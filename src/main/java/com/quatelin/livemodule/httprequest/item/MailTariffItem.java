/*
 * Mail tariff made of four MailPriceItem entries, each with a credit and a stamp price: reading a
 * mail, buying a photo, buying a video and sending a mail.
 */
package com.quatelin.livemodule.httprequest.item;

public class MailTariffItem {
	public MailPriceItem mailReadBase;
	public MailPriceItem mailPhotoBuyBase;
	public MailPriceItem mailVideoBuyBase;
	public MailPriceItem mailSendBase;

	public MailTariffItem() {

	}

	public MailTariffItem(MailPriceItem mailReadBase, MailPriceItem mailPhotoBuyBase,
			MailPriceItem mailVideoBuyBase, MailPriceItem mailSendBase) {
		this.mailReadBase = mailReadBase;
		this.mailPhotoBuyBase = mailPhotoBuyBase;
		this.mailVideoBuyBase = mailVideoBuyBase;
		this.mailSendBase = mailSendBase;
	}
}
