/*
 * Serializable pair of a gift id and the quantity to buy.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class AddCartGiftItem implements Serializable{

	private static final long serialVersionUID = -1954442991423789276L;
	/**
	 * ID
	 */
	public String		giftId;
	/**
	 * 购买数量
	 */
	public int			quantity;
	
	public AddCartGiftItem() {
		giftId = "";
		quantity = 0;
	}

	/**
	 * The short names id and num fill giftId and quantity.
	 */
	public AddCartGiftItem (String id, int num) {
		quantity = num;
		giftId = id;
	}
}
