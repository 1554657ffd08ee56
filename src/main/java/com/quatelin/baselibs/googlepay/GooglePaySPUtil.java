/*
 * Persists pending purchase orders through LocalCorePreferenceManager. Each order is a
 * GooglePaySPBean stored under its order number, and a separate index list under
 * GOOGLE_PAY_ORDERNO_LIST_KEY keeps the order numbers in insertion order. Reads walk the index and
 * load each bean, skipping keys that have no bean. An order counts as unconsumed while its
 * googleToken is empty, and updateOrderInfo fills the token after consumption. Orders older than
 * ORDER_VALID_DURATION are purged by removeInvalidOrder.
 */
package com.quatelin.baselibs.googlepay;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class GooglePaySPUtil {

    private LocalCorePreferenceManager mLocalCorePreferenceManager;
    private static final String GOOGLE_PAY_ORDERNO_LIST_KEY = "GOOGLE_PAY_ORDERNO_LIST_KEY";
    /**
     * Five days in seconds, 432000, compared with differences between orderTime values.
     */
    private static final int ORDER_VALID_DURATION = 5 * 24 * 60 * 60; //有效时间5天

    public GooglePaySPUtil(Context context) {
        mLocalCorePreferenceManager = new LocalCorePreferenceManager(context);
    }

    /**
     * Returns null for an empty key or when nothing is stored under it.
     */
    private GooglePaySPBean get(String key) {
        GooglePaySPBean bean = null;
        if (TextUtils.isEmpty(key)) {
            return bean;
        }
        Object obj = mLocalCorePreferenceManager.getObject(key);
        if (obj != null) {
            bean = (GooglePaySPBean) obj;
        }
        return bean;
    }

    private List<GooglePaySPBean> getLoaclOrderList() {
        List<GooglePaySPBean> list = new ArrayList<>();

        List<String> strList = getIndexList();
        if (strList != null && strList.size() > 0) {
            for (String str : strList) {
                GooglePaySPBean bean = get(str);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }

        return list;
    }

    private void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mLocalCorePreferenceManager.remove(key);
    }

    private void removeIndexListItem(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        ArrayList<String> list = getIndexList();
        if (ListUtils.isList(list)) {
            list.remove(orderNo);
        }
        try {
            mLocalCorePreferenceManager.save(GOOGLE_PAY_ORDERNO_LIST_KEY, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save(GooglePaySPBean bean) {
        if (bean == null) {
            return;
        }

        try {
            mLocalCorePreferenceManager.save(bean.orderNo, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the order number once, creating the index when it is missing or empty, then writes
     * the whole list back.
     */
    private void saveList(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        ArrayList<String> list = getIndexList();
        if (ListUtils.isList(list)) {
            if (!list.contains(orderId)) {
                list.add(orderId);
            }
        } else {
            list = new ArrayList<>();
            list.add(orderId);
        }

        try {
            mLocalCorePreferenceManager.save(GOOGLE_PAY_ORDERNO_LIST_KEY, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no index has been saved yet.
     */
    public ArrayList<String> getIndexList() {
        return (ArrayList<String>) mLocalCorePreferenceManager.getObject(GOOGLE_PAY_ORDERNO_LIST_KEY);
    }

    /**
     * Orders that already carry a token, that is, consumed purchases still kept locally.
     */
    public List<GooglePaySPBean> getLoaclConsumedList() {
        List<GooglePaySPBean> list = new ArrayList<>();
        List<String> strList = getIndexList();
        if (strList != null && strList.size() > 0) {
            for (String str : strList) {
                GooglePaySPBean bean = get(str);
                if (bean != null && !TextUtils.isEmpty(bean.googleToken)) {
                    list.add(bean);
                }
            }
        }

        return list;
    }

    /**
     * Scans from the newest index entry backward, so the latest matching order wins. Returns an
     * empty string for an empty productId or when nothing matches.
     */
    public String getUnconsumedOrderNo(String manId, String productId) {
        String orderNo = "";
        if (!TextUtils.isEmpty(productId)) {
            List<GooglePaySPBean> list = getLoaclOrderList();
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    GooglePaySPBean bean = list.get(i);
                    if (TextUtils.isEmpty(bean.googleToken) && bean.goodsId.equals(productId) && bean.manId.equals(manId)) {
                        orderNo = bean.orderNo;
                        break;
                    }
                }
            }
        }

        return orderNo;
    }

    public void processOldLocalOrderCompat() {
        List<GooglePaySPBean> list = getLoaclOrderList();
        //兼容老版本数据，把当天零点作为旧版本订单的时间
        long mUnixTimestamp = System.currentTimeMillis();
        // Rounds down to local midnight. With a raw offset of 28800000 ms and a local time of
        // 10:00, (now + offset) % 86400000 is 36000000, and subtracting it leaves 00:00 local.
        mUnixTimestamp -= (mUnixTimestamp + TimeZone.getDefault().getRawOffset()) % (24 * 60 * 60 * 1000);
        int curUnixTime = (int) (mUnixTimestamp / 1000);
        if (ListUtils.isList(list)) {
            for (GooglePaySPBean bean : list) {
                // Only orders without a time, value 0, are stamped, so repeated calls change
                // nothing further.
                if (bean.orderTime == 0) {
                    bean.orderTime = curUnixTime;
                    save(bean);
                }
            }
        }
    }

    /**
     * curUnixTime must be in seconds, like orderTime. With orderTime 1000000, a time of 1432001
     * gives 432001 and removes the order, while 1432000 keeps it. Returns the removed orders.
     */
    public List<GooglePaySPBean> removeInvalidOrder(int curUnixTime) {
        List<GooglePaySPBean> localOrderList = getLoaclOrderList();
        List<GooglePaySPBean> invalidOrderList = new ArrayList<>();
        for (GooglePaySPBean bean : localOrderList) {
            if ((curUnixTime - bean.orderTime) > ORDER_VALID_DURATION) {
                invalidOrderList.add(bean);
            }
        }
        for (GooglePaySPBean bean : invalidOrderList) {
            removeOrderInfo(bean.orderNo);
        }
        return invalidOrderList;
    }

    /**
     * Deletes the bean and then its index entry.
     */
    public void removeOrderInfo(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        remove(orderNo);
        removeIndexListItem(orderNo);
    }

    /**
     * An empty orderNo saves nothing. The new bean has no token, so it counts as unconsumed until
     * updateOrderInfo runs.
     */
    public void saveOrderInfo(String manId, String orderNo, String productId, int orderTime) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        GooglePaySPBean bean = new GooglePaySPBean();
        bean.manId = manId;
        bean.goodsId = productId;
        bean.orderNo = orderNo;
        bean.orderTime = orderTime;
        save(bean);
        saveList(orderNo);
    }

    /**
     * Returns the updated bean, or null when orderNo is empty or no bean is stored under it; in
     * that case nothing is written.
     */
    public GooglePaySPBean updateOrderInfo(String orderNo, boolean isCache, String googleToken, String googlePurchaseJson) {
        GooglePaySPBean bean = null;
        if (!TextUtils.isEmpty(orderNo)) {
            bean = get(orderNo);
            if (bean != null) {
                bean.isCache = isCache;
                bean.googleToken = googleToken;
                bean.googlePurchaseJson = googlePurchaseJson;
                save(bean);
            }
        }
        return bean;
    }

    /**
     * Uses the same newest-first scan as the two-argument form, but ignores manId and returns the
     * bean itself, or null.
     */
    public GooglePaySPBean getUnconsumedOrderNo(String productId) {
        GooglePaySPBean resultBean = null;
        if (!TextUtils.isEmpty(productId)) {
            List<GooglePaySPBean> list = getLoaclOrderList();
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    GooglePaySPBean bean = list.get(i);
                    if (TextUtils.isEmpty(bean.googleToken) && bean.goodsId.equals(productId)) {
                        resultBean = bean;
                        break;
                    }
                }
            }
        }

        return resultBean;
    }

}
