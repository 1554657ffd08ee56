package serverstub.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serverstub.Backend;
import serverstub.live.LiveState;

/**
 * Stand-in for the Play store behind the Play Billing library: the client that BillingClient.newBuilder(..).build()
 * gives. It connects at once, knows the products the back end sells (the data file's products, and the live
 * module's stamps and chat minutes) at their prices, and answers on the main looper. A purchase is not paid (the
 * user cancels it) unless a test set Backend.purchasePaid; then the store delivers it and holds it until it is
 * consumed. Only what the app calls is answered.
 */
public class PlayStoreClient extends BillingClient {

	/** Purchases made and not consumed, of the current Backend (a fresh store after Backend.reset()). */
	private static List<Purchase> purchases = new ArrayList<>();
	private static Backend owner;

	private final PurchasesUpdatedListener listener;
	private boolean ready;

	PlayStoreClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	private static synchronized List<Purchase> purchases() {
		if (owner != Backend.get()) {
			owner = Backend.get();
			purchases = new ArrayList<>();
		}
		return purchases;
	}

	private static BillingResult result(int code, String message) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
	}

	/** The store's price of a product, or null when it does not sell it. */
	private static String price(String sku) {
		Backend.Product product = Backend.get().findProduct(sku);
		return product != null ? product.price : LiveState.get().productPrice(sku);
	}

	@Override
	public void startConnection(BillingClientStateListener stateListener) {
		Backend.answer(() -> {
			ready = true;
			stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
		});
	}

	@Override
	public void endConnection() {
		ready = false;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> details = new ArrayList<>();
		for (String sku : params.getSkusList()) {
			String price = price(sku);
			if (price == null) {
				continue;
			}
			Backend.Product product = Backend.get().findProduct(sku);
			try {
				JSONObject json = new JSONObject().put("productId", sku).put("type", params.getSkuType())
						.put("title", product != null ? product.name : sku).put("price", price)
						.put("price_amount_micros", Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1000000))
						.put("price_currency_code", "USD");
				details.add(new SkuDetails(json.toString()));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Backend.answer(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
	}

	/** The store's purchase page: paid only when a test set Backend.purchasePaid, else the user cancels. */
	@Override
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!ready) {
			return result(BillingResponseCode.SERVICE_DISCONNECTED, "The store is not connected.");
		}
		if (!Backend.get().purchasePaid) {
			Backend.answer(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "The purchase was canceled."), null));
			return result(BillingResponseCode.OK, "");
		}
		// zzj() is the library's own reader of the params' SkuDetails (what its client reads)
		SkuDetails details = params.zzj().get(0);
		Purchase purchase;
		try {
			String token = Backend.get().newId("GPT");
			JSONObject json = new JSONObject().put("orderId", "GPA." + token).put("packageName", activity.getPackageName())
					.put("productId", details.getSku()).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("purchaseToken", token).put("quantity", 1).put("acknowledged", false);
			purchase = new Purchase(json.toString(), "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		purchases().add(purchase);
		Backend.answer(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
		return result(BillingResponseCode.OK, "");
	}

	@Override
	public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
		List<Purchase> owned = new ArrayList<>(purchases());
		Backend.answer(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
	}

	@Override
	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		Purchase consumed = null;
		for (Purchase purchase : purchases()) {
			if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
				consumed = purchase;
			}
		}
		boolean owned = consumed != null && purchases().remove(consumed);
		Backend.answer(() -> responseListener.onConsumeResponse(owned ? result(BillingResponseCode.OK, "")
				: result(BillingResponseCode.ITEM_NOT_OWNED, "The item is not owned."), params.getPurchaseToken()));
	}

	/* ---------- not called by the app ---------- */

	@Override
	public int getConnectionState() {
		throw new UnsupportedOperationException();
	}

	@Override
	public BillingResult isFeatureSupported(String feature) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener responseListener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
		throw new UnsupportedOperationException();
	}
}
