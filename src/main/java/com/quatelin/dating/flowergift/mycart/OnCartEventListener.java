/*
 * Row actions a cart list reports to its host: change a gift's quantity, delete a gift, check out,
 * and continue shopping for an item's woman.
 */
package com.quatelin.dating.flowergift.mycart;

import com.quatelin.request.item.MyCartItem;

public interface OnCartEventListener {
    /***
     * 修改礼物数量
     */
    void onChangeGiftSum(String womanId, String glId, int oldSum, int newSum);

    /***
     * 删除礼物
     */
    void onDelGift(String womanId, String glId);


    void onCheckout(MyCartItem item);
    void onContinueShop(MyCartItem item);
}
