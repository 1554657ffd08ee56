package com.quatelin.request.item;

/**
 * The gifts of one woman in the cart with their totals; MyCartItem and CheckOutItem carry it.
 */
public class CartItemInfo {
	public CartGiftItem[] giftList;
	public GreetingCartItem greetingCartInfo;
	public CartShipFeeItem shipFeeInfo;
	public CartSpecialOfferItem specialOfferInfo;
	public int totalIntegral;
	public String totalPrice;

	public CartItemInfo() {
	}

	public CartItemInfo(CartGiftItem[] giftList, GreetingCartItem greetingCartInfo,
			CartShipFeeItem shipFeeInfo, CartSpecialOfferItem specialOfferInfo, int totalIntegral,
			String totalPrice) {
		this.giftList = giftList;
		this.greetingCartInfo = greetingCartInfo;
		this.shipFeeInfo = shipFeeInfo;
		this.specialOfferInfo = specialOfferInfo;
		this.totalIntegral = totalIntegral;
		this.totalPrice = totalPrice;
	}
}
