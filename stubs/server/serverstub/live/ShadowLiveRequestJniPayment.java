/*
 * When Robolectric applies this shadow, each method marked @Implementation runs in place of the
 * same static method of RequestJniPayment. Orders, product lists, receipt checks and order
 * pre-checks are therefore answered from LiveState and Backend in memory, not by the real class.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnGetAppPayCallback;
import com.quatelin.livemodule.httprequest.OnGetPostStampsPriceListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumMemberShipCallback;
import com.quatelin.livemodule.httprequest.OnMobilePayGotoCallback;
import com.quatelin.livemodule.httprequest.OnOrderExpiredReportCallback;
import com.quatelin.livemodule.httprequest.OnOrderPreCheckCallback;
import com.quatelin.livemodule.httprequest.OnPaymentRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniPayment;
import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionDateItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionItem;
import com.quatelin.livemodule.httprequest.item.LSOrderPreCheckItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LSProductItem;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the live module's purchases: orders for the store's products, and the receipt check, which answers
 * unpaid unless a test has set Backend.purchasePaid.
 */
@Implements(RequestJniPayment.class)
public class ShadowLiveRequestJniPayment {

	/** errno of a receipt check for a purchase that was not paid. */
	static final String ERR_UNPAID = "ORDER_UNPAID";
	static final String ERR_NO_ORDER = "ORDER_NOT_FOUND";

	@Implementation
	protected static long GetAppPay(String premiumid, OnGetAppPayCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.OnGetAppPay(false, LiveState.expired(), LiveState.noSession(), "", new GooglePayOrderItem()));
		}
		if (productName(state, premiumid) == null) {
			return LiveState.answer(() -> listener.OnGetAppPay(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("product"), ERR_NO_ORDER,
					new GooglePayOrderItem()));
		}
		String orderNo = state.newId("LO");
		account.orders.put(orderNo, premiumid);
		int now = (int) LiveState.now();
		GooglePayOrderItem item = new GooglePayOrderItem(orderNo, premiumid, now, now);
		return LiveState.answer(() -> listener.OnGetAppPay(true, LiveState.ok(), "", "", item));
	}

	@Implementation
	protected static long GetPremiumMemberShip(OnGetPremiumMemberShipCallback listener) {
		LiveState state = LiveState.get();
		List<LSProductItem> credits = new ArrayList<>();
		for (Backend.Product product : Backend.get().products) {
			if (!isStamp(state, product.id)) {
				credits.add(product(product.id, product.name, product.price, LSProductItem.Type.Credit));
			}
		}
		List<LSProductItem> stamps = new ArrayList<>();
		for (LiveState.StampPrice price : state.data.stampPrices) {
			stamps.add(product(price.itemCode, (int) price.postStampsNum + " stamps", price.discountPrice, LSProductItem.Type.Stamp));
		}
		List<LSProductItem> chatMins = new ArrayList<>();
		for (LiveState.ChatMinProduct product : state.data.chatMinProducts) {
			chatMins.add(product(product.id, product.name, product.price, LSProductItem.Type.ChatMin));
		}
		LiveState.Membership m = state.data.membership;
		LSProductListInfoItem item = new LSProductListInfoItem(m.title, m.subtitle, credits.toArray(new LSProductItem[0]),
				stamps.toArray(new LSProductItem[0]), chatMins.toArray(new LSProductItem[0]), m.desc, m.stampTips, m.chatMinTips, m.more);
		return LiveState.answer(() -> listener.OnGetPremiumMemberShip(true, LiveState.ok(), "", item));
	}

	private static LSProductItem product(String id, String name, String price, LSProductItem.Type type) {
		LSProductItem item = new LSProductItem(id, name, price, "http://127.0.0.1/product/" + id + ".png");
		item.type = type;
		return item;
	}

	@Implementation
	protected static long GetPostStampsPriceList(OnGetPostStampsPriceListCallback listener) {
		List<PostStampsPriceItem> items = new ArrayList<>();
		for (LiveState.StampPrice price : LiveState.get().data.stampPrices) {
			items.add(new PostStampsPriceItem(price.itemCode, price.postStampsNum, price.originalPrice, price.discountPrice, price.saveDesc,
					price.isDefault));
		}
		PostStampsPriceItem[] list = items.toArray(new PostStampsPriceItem[0]);
		return LiveState.answer(() -> listener.onGetPostStampsPriceList(true, LiveState.ok(), "", list));
	}

	/**
	 * The order the app checks is the one of its arguments that names an order of the member's; what was bought is
	 * added only when the purchase is paid.
	 */
	@Implementation
	protected static long CheckAndroidPayment(int paidCallType, String orderid, String receipt, String deviceID, String strNumberOfCredit,
			String strOrderFromPlatform, OnPaymentRequestCallback requestCallback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> requestCallback.onPaymentRequest(false, "", LiveState.noSession()));
		}
		String orderNo = null;
		for (String arg : new String[] {orderid, receipt, deviceID, strNumberOfCredit, strOrderFromPlatform}) {
			if (arg != null && account.orders.containsKey(arg)) {
				orderNo = arg;
			}
		}
		if (orderNo == null) {
			return LiveState.answer(() -> requestCallback.onPaymentRequest(false, ERR_NO_ORDER, LiveState.notFound("order")));
		}
		if (!Backend.get().purchasePaid) {
			return LiveState.answer(() -> requestCallback.onPaymentRequest(false, ERR_UNPAID, "The payment has not been completed."));
		}
		deliver(state, account, account.orders.remove(orderNo));
		return LiveState.answer(() -> requestCallback.onPaymentRequest(true, "", ""));
	}

	private static void deliver(LiveState state, LiveState.Account account, String productId) {
		Backend.Member member = state.member();
		for (LiveState.StampPrice price : state.data.stampPrices) {
			if (price.itemCode.equals(productId)) {
				member.stamps += (int) price.postStampsNum;
				state.record(account, "stamp", "Purchase", "+" + price.postStampsNum, productId);
				return;
			}
		}
		for (LiveState.ChatMinProduct product : state.data.chatMinProducts) {
			if (product.id.equals(productId)) {
				account.chatMinutes += product.minutes;
				state.record(account, "chatMin", "Purchase", "+" + product.minutes, productId);
				return;
			}
		}
		Backend.Product product = Backend.get().findProduct(productId);
		member.credits += product.credits;
		state.record(account, "credit", "Purchase", "+" + product.credits, productId);
	}

	private static boolean isStamp(LiveState state, String productId) {
		for (LiveState.StampPrice price : state.data.stampPrices) {
			if (price.itemCode.equals(productId)) {
				return true;
			}
		}
		return false;
	}

	private static String productName(LiveState state, String productId) {
		for (LiveState.StampPrice price : state.data.stampPrices) {
			if (price.itemCode.equals(productId)) {
				return price.itemCode;
			}
		}
		for (LiveState.ChatMinProduct product : state.data.chatMinProducts) {
			if (product.id.equals(productId)) {
				return product.name;
			}
		}
		Backend.Product product = productId == null ? null : Backend.get().findProduct(productId);
		return product == null ? null : product.name;
	}

	@Implementation
	protected static long MobilePayGoto(int lsOpenOrderType, String anchorId, String letterId, String loiId, OnMobilePayGotoCallback listener) {
		LiveState state = LiveState.get();
		if (state.account() == null) {
			return LiveState.answer(() -> listener.onMobilePayGoto(false, LiveState.expired(), LiveState.noSession(), ""));
		}
		String type = lsOpenOrderType >= 0 && lsOpenOrderType < LSOrderType.values().length ? LSOrderType.values()[lsOpenOrderType].name() : "credit";
		String url = "http://127.0.0.1/pay/" + type + "?anchorid=" + (anchorId == null ? "" : anchorId) + "&letterid="
				+ (letterId == null ? "" : letterId) + "&loiid=" + (loiId == null ? "" : loiId);
		return LiveState.answer(() -> listener.onMobilePayGoto(true, LiveState.ok(), "", url));
	}

	/**
	 * An order needs the member's phone verified first unless a verified phone is on the account, and his agreement
	 * to the account's order notice when it has one.
	 */
	@Implementation
	protected static long OrderPreCheck(String orderId, OnOrderPreCheckCallback listener) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> listener.onOrderPreCheck(false, LiveState.expired(), LiveState.noSession(), null));
		}
		boolean verified = account.orderPhoneVerified;
		for (LiveState.Phone phone : account.phones) {
			verified |= phone.isVerified;
		}
		LSOrderPreCheckItem item = new LSOrderPreCheckItem(account.orderDigest != null, !verified,
				new LSNeedActionItem(new LSNeedActionDateItem("", account.orderDigest == null ? "" : account.orderDigest)));
		return LiveState.answer(() -> listener.onOrderPreCheck(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long OrderExpiredReport(String orderId, String param, String status, String msg, String listener,
			OrderExpiredItem[] timeCost, OnOrderExpiredReportCallback callback) {
		LiveState.get().logs.add("orderExpired " + orderId + " " + (timeCost == null ? 0 : timeCost.length));
		return LiveState.answer(() -> callback.onOrderExpiredReport(true, "", ""));
	}

	@Implementation
	protected static long UploadFailPayInfo(String strOrderID, String strOrderReceipt, String strOrderFromPlatform, String strDevToken,
			String strPaidInfoFromPlatform, OnPaymentRequestCallback onPaymentRequestCallback) {
		LiveState.get().logs.add("payFail " + strOrderID + " " + strOrderReceipt);
		return LiveState.answer(() -> onPaymentRequestCallback.onPaymentRequest(true, "", ""));
	}
}
