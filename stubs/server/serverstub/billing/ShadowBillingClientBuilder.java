package serverstub.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The Play Billing library's client builder, shadowed so that build() gives the client of the Play store stand-in
 * (PlayStoreClient). The library's own client (BillingClientImpl) is left alone: Robolectric cannot instrument it.
 */
@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {

	@RealObject
	private BillingClient.Builder realBuilder;
	private PurchasesUpdatedListener listener;

	@Implementation
	protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
		this.listener = listener;
		return realBuilder;
	}

	@Implementation
	protected BillingClient build() {
		return new PlayStoreClient(listener);
	}
}
