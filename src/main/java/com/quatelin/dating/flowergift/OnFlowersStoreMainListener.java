/*
 * Callbacks from the flower store list to its host page: gift added with its item view, refresh
 * action, cart count.
 */
package com.quatelin.dating.flowergift;

import android.view.View;

import com.quatelin.request.item.FlowerGiftItem;

//flowers封装，发给外部主页面
public interface OnFlowersStoreMainListener {

    void onGiftAdd(FlowerGiftItem gift, View itemContentView);
    //刷新时触发了用户操作，
    void onRefreshClicked();
    //购物车更新回调
    void onCountChange(int cartCount);
}
