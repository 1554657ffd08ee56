/*
 * Serializable local record of one Google Play order: user id, order number, goods id, order time,
 * the purchase token and JSON, and a cache flag.
 */
package com.quatelin.baselibs.googlepay;

import java.io.Serializable;

/**
 * 本地保存的Google Play订单
 */
public class GooglePaySPBean implements Serializable {
    public String manId;
    public String orderNo;
    public String goodsId;
    /**
     * 下单时间(秒), 0为未知
     */
    public int orderTime;
    public String googleToken;
    public String googlePurchaseJson;
    public boolean isCache;
}
