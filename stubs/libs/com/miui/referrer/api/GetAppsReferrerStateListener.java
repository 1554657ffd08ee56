// Stand-in for the Xiaomi GetApps install-referrer library (not served by any registry): only the listener
// interface that the AppsFlyer SDK implements, so that its classes load; without the library's client the SDK skips this referrer.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
	void onGetAppsReferrerSetupFinished(int responseCode);

	void onGetAppsServiceDisconnected();
}
