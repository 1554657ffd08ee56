/*
 * Robolectric runs these static methods in place of those of RequestJniGift, using the shared
 * Backend's gifts, carts and orders. Store lists group the gifts that are not virtual by type, in
 * the order each type first appears. A type's index plus one is its id. Prices are sent both as
 * two-decimal strings and rounded to whole bonus points. Creating an order fails when the member's
 * bonus points are below the cart's point total, and only a successful order deducts them. An
 * order's check marks it paid when it was already paid or when Backend.purchasePaid is set.
 */
package serverstub.dating;

import com.quatelin.request.OnAddBatchCartGiftCallback;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.OnCheckIsSuccessOrderCallback;
import com.quatelin.request.OnCheckOrderTipsCallback;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnCreateGiftOrderCallback;
import com.quatelin.request.OnGetCartGiftTypeNumCallback;
import com.quatelin.request.OnGetFlowerGiftDetailCallback;
import com.quatelin.request.OnGetFlowerGiftListCallback;
import com.quatelin.request.OnGetMyCartListCallback;
import com.quatelin.request.OnGetMyDeliveryListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.item.AddCartGiftItem;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.CartItemInfo;
import com.quatelin.request.item.CartShipFeeItem;
import com.quatelin.request.item.CartSpecialOfferItem;
import com.quatelin.request.item.CartWomanInfoItem;
import com.quatelin.request.item.CheckGiftOrderPayInfoItem;
import com.quatelin.request.item.CheckOutItem;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;
import com.quatelin.request.item.FlowerGiftDetailItem;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.GreetingCartItem;
import com.quatelin.request.item.MyCartItem;
import com.quatelin.request.item.StoreFlowerGiftItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import serverstub.Backend;

/**
 * Stand-in for the native flower/gift store calls. The app sends the lady's id where the library names a session id;
 * the cart is kept per lady in the back end, an order empties her cart and stays unpaid until the member's purchase
 * is confirmed (Backend.purchasePaid, set by a test).
 */
@Implements(RequestJniGift.class)
public class ShadowRequestJniGift {

	/** A gift that is not (or no longer) in the store. */
	static final String ERR_NO_GIFT = "MBCE29000";

	/** Real gifts (not the virtual ones mails carry). */
	private static List<Backend.Gift> storeGifts() {
		List<Backend.Gift> gifts = new ArrayList<>();
		for (Backend.Gift gift : Dating.backend().gifts) {
			if (!"virtual".equals(gift.typeId)) {
				gifts.add(gift);
			}
		}
		return gifts;
	}

	private static List<String> types() {
		List<String> types = new ArrayList<>();
		for (Backend.Gift gift : storeGifts()) {
			if (!types.contains(gift.typeId)) {
				types.add(gift.typeId);
			}
		}
		return types;
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static int integral(double price) {
		return (int) Math.round(price);
	}

	@Implementation
	protected static long GetFlowerGiftList(String sessionId, OnGetFlowerGiftListCallback function_name) {
		List<String> types = types();
		StoreFlowerGiftItem[] items = new StoreFlowerGiftItem[types.size()];
		for (int t = 0; t < items.length; t++) {
			List<FlowerGiftItem> gifts = new ArrayList<>();
			for (Backend.Gift gift : storeGifts()) {
				if (gift.typeId.equals(types.get(t))) {
					gifts.add(new FlowerGiftItem(t + 1, integral(gift.price), String.valueOf(integral(gift.price)), gift.id, gift.name, gift.imgUrl,
							money(gift.price), money(gift.price), money(gift.price), false, RequestJniGift.PriceShowType.WEEKDAY.ordinal()));
				}
			}
			String type = types.get(t);
			items[t] = new StoreFlowerGiftItem(t + 1, type.substring(0, 1).toUpperCase(Locale.US) + type.substring(1), "", false, false,
					gifts.toArray(new FlowerGiftItem[0]));
		}
		return Dating.answer(() -> function_name.onGetFlowerGiftList(true, Dating.OK, "", items));
	}

	/** sessionId is the gift's id. */
	@Implementation
	protected static long GetFlowerGiftDetail(String sessionId, OnGetFlowerGiftDetailCallback callback) {
		Backend.Gift gift = sessionId == null ? null : Dating.backend().findGift(sessionId);
		if (gift == null) {
			return Dating.answer(() -> callback.onGetFlowerGiftDetail(false, ERR_NO_GIFT, Dating.notFound("gift"), null));
		}
		FlowerGiftDetailItem item = new FlowerGiftDetailItem(integral(gift.price), String.valueOf(integral(gift.price)), gift.id, gift.name,
				gift.imgUrl, money(gift.price), money(gift.price), money(gift.price), false, RequestJniGift.PriceShowType.WEEKDAY.ordinal(), gift.name);
		return Dating.answer(() -> callback.onGetFlowerGiftDetail(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long AddCartGift(String sessionId, String giftId, int number, OnAddCartGiftCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onAddCartGift(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0));
		}
		Backend.Gift gift = giftId == null ? null : Dating.backend().findGift(giftId);
		if (gift == null || "virtual".equals(gift.typeId) || sessionId == null || Dating.backend().findLady(sessionId) == null || number <= 0) {
			return Dating.answer(() -> callback.onAddCartGift(false, ERR_NO_GIFT, Dating.notFound("gift"), 0));
		}
		int kinds = Dating.backend().addToCart(sessionId, giftId, number);
		return Dating.answer(() -> callback.onAddCartGift(true, Dating.OK, "", kinds));
	}

	@Implementation
	protected static long AddBatchCartGift(String sessionId, AddCartGiftItem[] cartGiftInfos, OnAddBatchCartGiftCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onAddBatchCartGift(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0));
		}
		if (sessionId == null || Dating.backend().findLady(sessionId) == null) {
			return Dating.answer(() -> callback.onAddBatchCartGift(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady"),
					cartGiftInfos == null ? 0 : cartGiftInfos.length));
		}
		int fails = 0;
		for (AddCartGiftItem info : cartGiftInfos == null ? new AddCartGiftItem[0] : cartGiftInfos) {
			Backend.Gift gift = info.giftId == null ? null : Dating.backend().findGift(info.giftId);
			if (gift == null || "virtual".equals(gift.typeId) || info.quantity <= 0) {
				fails++;
			} else {
				Dating.backend().addToCart(sessionId, info.giftId, info.quantity);
			}
		}
		int failsCount = fails;
		return Dating.answer(() -> callback.onAddBatchCartGift(true, Dating.OK, "", failsCount));
	}

	@Implementation
	protected static long GetCartGiftTypeNum(String sessionId, OnGetCartGiftTypeNumCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetCartGiftTypeNum(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0));
		}
		int count = Dating.backend().cart.size();
		return Dating.answer(() -> callback.onGetCartGiftTypeNum(true, Dating.OK, "", count));
	}

	/** sessionId is the lady's id, cartId the gift's. */
	@Implementation
	protected static long RemoveCartGift(String sessionId, String cartId, OnRequestCallback callback) {
		return ChangeCartGiftNumber(sessionId, cartId, 0, callback);
	}

	@Implementation
	protected static long ChangeCartGiftNumber(String sessionId, String cartId, int number, OnRequestCallback callback) {
		if (Dating.member() == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		boolean changed = Dating.backend().setCartNumber(sessionId, cartId, number);
		return Dating.answer(() -> callback.OnRequest(changed, changed ? Dating.OK : ERR_NO_GIFT, changed ? "" : Dating.notFound("gift in the cart")));
	}

	private static CartItemInfo cartInfo(String womanId, Map<String, Integer> lines) {
		List<CartGiftItem> gifts = new ArrayList<>();
		int totalIntegral = 0;
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			Backend.Gift gift = Dating.backend().findGift(line.getKey());
			if (gift == null) {
				continue;
			}
			int number = line.getValue();
			gifts.add(new CartGiftItem(gift.id, gift.imgUrl, gift.name, money(gift.price), money(gift.price * number),
					RequestJniGift.PriceShowType.WEEKDAY.ordinal(), integral(gift.price), integral(gift.price) * number, number, false));
			totalIntegral += integral(gift.price) * number;
		}
		double total = Dating.backend().cartTotal(womanId);
		return new CartItemInfo(gifts.toArray(new CartGiftItem[0]), new GreetingCartItem("Greeting card"), new CartShipFeeItem(money(0)),
				new CartSpecialOfferItem(money(0)), totalIntegral, money(total));
	}

	private static int quantity(Map<String, Integer> lines) {
		int quantity = 0;
		for (int number : lines.values()) {
			quantity += number;
		}
		return quantity;
	}

	@Implementation
	protected static long GetMyCartList(OnGetMyCartListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetMyCartList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null, 0));
		}
		List<MyCartItem> items = new ArrayList<>();
		for (String womanId : Dating.backend().cartLadies()) {
			Backend.Lady lady = Dating.backend().findLady(womanId);
			items.add(new MyCartItem(womanId, lady == null ? "" : lady.firstName, lady == null ? "" : lady.photoUrl,
					cartInfo(womanId, Dating.backend().cartOf(womanId))));
		}
		MyCartItem[] array = items.toArray(new MyCartItem[0]);
		int count = Dating.backend().cart.size();
		return Dating.answer(() -> callback.onGetMyCartList(true, Dating.OK, "", array, count));
	}

	@Implementation
	protected static long CheckOutCartGift(String sessionId, OnCheckOutCartGiftCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onCheckOutCartGift(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Lady lady = sessionId == null ? null : Dating.backend().findLady(sessionId);
		if (lady == null) {
			return Dating.answer(() -> callback.onCheckOutCartGift(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady"), null));
		}
		Map<String, Integer> lines = Dating.backend().cartOf(lady.id);
		CheckOutItem item = new CheckOutItem(new CartWomanInfoItem(lady.id, lady.firstName, lady.photoUrl), cartInfo(lady.id, lines),
				quantity(lines), money(Dating.backend().cartTotal(lady.id)));
		return Dating.answer(() -> callback.onCheckOutCartGift(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long GetMyDeliveryList(OnGetMyDeliveryListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetMyDeliveryList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null, 0));
		}
		List<DeliveryItem> items = new ArrayList<>();
		for (int i = Dating.backend().giftOrders.size() - 1; i >= 0; i--) {
			Backend.GiftOrder order = Dating.backend().giftOrders.get(i);
			if (!order.paid) {
				continue;
			}
			Backend.Lady lady = Dating.backend().findLady(order.womanId);
			List<DeliveryFlowerGiftItem> gifts = new ArrayList<>();
			for (Map.Entry<String, Integer> line : order.gifts.entrySet()) {
				Backend.Gift gift = Dating.backend().findGift(line.getKey());
				if (gift != null) {
					gifts.add(new DeliveryFlowerGiftItem(gift.id, gift.name, gift.name, gift.imgUrl, true, line.getValue()));
				}
			}
			items.add(new DeliveryItem(order.id, Dating.date(order.time), "Paid", order.womanId, lady == null ? "" : lady.firstName,
					lady == null ? "" : lady.photoUrl, gifts.toArray(new DeliveryFlowerGiftItem[0])));
		}
		DeliveryItem[] array = items.toArray(new DeliveryItem[0]);
		return Dating.answer(() -> callback.onGetMyDeliveryList(true, Dating.OK, "", array, 0));
	}

	/**
	 * sessionId is the lady's id, cartIds the greeting message and deliveryId the special request, as the checkout screen sends them.
	 * The order takes its bonus points from the member's balance; its price is paid on the payment page.
	 */
	@Implementation
	protected static long CreateGiftOrder(String sessionId, String cartIds, String deliveryId, OnCreateGiftOrderCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.onCreateGiftOrder(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		int points = sessionId == null ? 0 : cartInfo(sessionId, Dating.backend().cartOf(sessionId)).totalIntegral;
		if (member.integral < points) {
			return Dating.answer(() -> callback.onCreateGiftOrder(false, Backend.ERR_NO_MONEY, "You do not have enough bonus points for this order.", ""));
		}
		Backend.GiftOrder order = sessionId == null ? null : Dating.backend().createGiftOrder(sessionId, cartIds, deliveryId);
		if (order == null) {
			return Dating.answer(() -> callback.onCreateGiftOrder(false, Dating.ERR_CART_EMPTY, "Your cart for this lady is empty.", ""));
		}
		member.integral -= points;
		return Dating.answer(() -> callback.onCreateGiftOrder(true, Dating.OK, "", order.id));
	}

	/** Tips are shown when the member already ordered gifts for this lady. */
	@Implementation
	protected static long CheckOrderTips(String sessionId, OnCheckOrderTipsCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onCheckOrderTips(false, Backend.ERR_NO_SESSION, Dating.noSession(), false));
		}
		boolean ordered = false;
		for (Backend.GiftOrder order : Dating.backend().giftOrders) {
			ordered |= order.womanId.equals(sessionId);
		}
		boolean tips = ordered;
		return Dating.answer(() -> callback.onCheckOrderTips(true, Dating.OK, "", tips));
	}

	/** Unpaid unless the order was paid before or the test set the member's purchase as paid. */
	@Implementation
	protected static long CheckIsSuccessOrder(String sessionId, String orderId, OnCheckIsSuccessOrderCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onCheckIsSuccessOrder(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.GiftOrder order = orderId == null ? null : backend.findGiftOrder(orderId);
		if (order == null) {
			return Dating.answer(() -> callback.onCheckIsSuccessOrder(false, Backend.ERR_NOT_FOUND, Dating.notFound("order"), null));
		}
		if (!order.paid && !backend.purchasePaid) {
			return Dating.answer(() -> callback.onCheckIsSuccessOrder(false, Dating.ERR_UNPAID, "The order has not been paid.", null));
		}
		order.paid = true;
		int number = 0;
		for (int n : order.gifts.values()) {
			number += n;
		}
		CheckGiftOrderPayInfoItem item = new CheckGiftOrderPayInfoItem(RequestJniGift.GiftOrderPayType.NORMAL.ordinal(), number);
		return Dating.answer(() -> callback.onCheckIsSuccessOrder(true, Dating.OK, "", item));
	}
}
