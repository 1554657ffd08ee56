package serverstub.dating;

import com.quatelin.request.OnGetAppPayCallback;
import com.quatelin.request.OnGetAppPremiumMemberShipCallback;
import com.quatelin.request.OnOrderPreCheckCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniPaid;
import com.quatelin.request.item.NeedActionDateItem;
import com.quatelin.request.item.NeedActionItem;
import com.quatelin.request.item.OrderPreCheckItem;
import com.quatelin.request.item.ProductItem;
import com.quatelin.request.item.ProductListInfoItem;
import com.quatelin.request.item.QNGooglePayOrderItem;
import com.quatelin.request.item.QNOrderExpiredItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the native in-app payment calls: products from the data file, an order number per purchase, and a
 * payment check that answers unpaid unless a test set Backend.purchasePaid (then the product's credits are added).
 */
@Implements(RequestJniPaid.class)
public class ShadowRequestJniPaid {

	/** The purchase was not paid (the store stand-in reports none). */
	static final String ERR_UNPAID = Dating.ERR_UNPAID;

	/** productId is what the caller passes: the buy-credit screen sends the session id. An order needs Backend.orderDigest agreed to when set. */
	@Implementation
	protected static long OrderPreCheck(String productId, OnOrderPreCheckCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onOrderPreCheck(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		String digest = Dating.backend().orderDigest;
		return Dating.answer(() -> callback.onOrderPreCheck(true, Dating.OK, "",
				new OrderPreCheckItem(digest != null, false, digest == null ? null : new NeedActionItem(new NeedActionDateItem("", digest)))));
	}

	/** payParam is the product id (the store's sku). */
	@Implementation
	protected static long GetAppPay(String payParam, OnGetAppPayCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnGetAppPay(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Product product = payParam == null ? null : backend.findProduct(payParam);
		if (product == null) {
			return Dating.answer(() -> callback.OnGetAppPay(false, Backend.ERR_NOT_FOUND, Dating.notFound("product"), null));
		}
		String orderNo = backend.newId("PO");
		synchronized (backend) {
			backend.appPayOrders.put(orderNo, product.id);
		}
		int now = (int) (System.currentTimeMillis() / 1000);
		QNGooglePayOrderItem item = new QNGooglePayOrderItem(orderNo, product.id, now, now);
		return Dating.answer(() -> callback.OnGetAppPay(true, Dating.OK, "", item));
	}

	/**
	 * The order number is looked for in orderId and in receipt: the app's request operator passes the member id
	 * first and the order number second.
	 */
	@Implementation
	protected static long CheckAndroidPayment(int PayType, String orderId, String receipt, String productId, String price, String currency,
			OnRequestCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		String orderNo = backend.appPayOrders.containsKey(orderId) ? orderId : receipt;
		String product = orderNo == null ? null : backend.appPayOrders.get(orderNo);
		if (product == null) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, Dating.notFound("order")));
		}
		if (!backend.purchasePaid) {
			return Dating.answer(() -> callback.OnRequest(false, ERR_UNPAID, "The payment could not be verified."));
		}
		synchronized (backend) {
			backend.appPayOrders.remove(orderNo);
			member.credits += backend.findProduct(product).credits;
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long UploadFailPayInfo(String orderId, String receipt, String productId, String price, String currency, String paymentErrorName,
			String paymentErrorNumber, OnRequestCallback callback) {
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	/** Expired orders are dropped from the pending ones. */
	@Implementation
	protected static long OrderExpiredReport(String OrderID, String UserID, String PayTime, String ReUseTime, String pay_orderids,
			QNOrderExpiredItem[] orderItem, OnRequestCallback callback) {
		Backend backend = Dating.backend();
		synchronized (backend) {
			for (QNOrderExpiredItem item : orderItem == null ? new QNOrderExpiredItem[0] : orderItem) {
				backend.appPayOrders.remove(item.orderNo);
			}
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long GetAppPremiumMemberShip(OnGetAppPremiumMemberShipCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnGetAppPremiumMemberShip(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		ProductItem[] products = new ProductItem[backend.products.size()];
		for (int i = 0; i < products.length; i++) {
			Backend.Product product = backend.products.get(i);
			products[i] = new ProductItem(product.id, product.name, product.price);
		}
		ProductListInfoItem item = new ProductListInfoItem(products, "Credits are used for mails, chats, calls and gifts.");
		return Dating.answer(() -> callback.OnGetAppPremiumMemberShip(true, Dating.OK, "", item));
	}
}
