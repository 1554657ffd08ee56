/*
 * Holds four advert flags; the empty constructor leaves all four false, and the full constructor
 * takes them in the order admirer, EMF, online page, overview banner.
 */
package com.quatelin.request.item;

public class AdCDPrivItem {
	public boolean isAdmirerADPriv;
	public boolean isEMFADPriv;
	public boolean isOnLinePageADPriv;
	public boolean isOverviewBannerADPriv;

	public AdCDPrivItem() {
	}

	public AdCDPrivItem(boolean isAdmirerADPriv, boolean isEMFADPriv, boolean isOnLinePageADPriv,
			boolean isOverviewBannerADPriv) {
		this.isAdmirerADPriv = isAdmirerADPriv;
		this.isEMFADPriv = isEMFADPriv;
		this.isOnLinePageADPriv = isOnLinePageADPriv;
		this.isOverviewBannerADPriv = isOverviewBannerADPriv;
	}
}
