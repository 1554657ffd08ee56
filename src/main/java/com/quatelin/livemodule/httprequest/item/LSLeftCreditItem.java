/*
 * Remaining balance, post stamps as a double, and chat minutes as an int, set by the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSLeftCreditItem {
	public double balance;		//credits
	public double postStamp;
	public int chatMin;

	public LSLeftCreditItem() {

	}

	public LSLeftCreditItem(double balance, double postStamp, int chatMin) {
		this.balance = balance;
		this.postStamp = postStamp;
		this.chatMin = chatMin;
	}
}
