package com.quatelin.dating.flowergift;

/**
 * Positions index giftAdapter items and the grid's layout positions.
 */
public interface OnFlowersStoreListener {
    //add to cart
    void onFlowersAddClick(int position);
    //show gift detail
    void onFlowersDetailClick(int position);
}
