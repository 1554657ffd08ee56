package com.quatelin.dating.credit;

/**
 * 充值订单类型: the order type code that the payment page takes
 */
public class BuyCreditHelper {

	public enum OrderType {
		AddCredit(0),
		MonthlyFee(5),
		FlowerGift(9);

		private final int code;

		OrderType(int code) {
			this.code = code;
		}
	}

	public static int getOrderTypeCode(OrderType type) {
		return type.code;
	}
}
