package model;

import com.quatelin.livemodule.httprequest.item.LSOrderType;

/**
 * What a live purchase page is opened for; credit unless given.
 */
public class PurchaseParams {
    public LSOrderType orderType;

    public PurchaseParams() {
        this.orderType = LSOrderType.credit;
    }

    public PurchaseParams(LSOrderType orderType) {
        this.orderType = orderType;
    }
}
