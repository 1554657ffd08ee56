/*
 * Gift list adapter for the store, using the same bar-and-store layout and flag handling as the
 * bar adapter. The base holder binds credits and icon, then the flag image's visibility follows
 * the gift type.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;

public class HangoutGiftListStoreAdapter extends HangoutGiftListBaseAdapter {
    public HangoutGiftListStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public HangoutGiftListBaseViewHolder getViewHolder(View inflate, int viewType) {
        return new HangoutGiftListStoreViewHolder(inflate);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hang_out_gift_bar_and_store;
    }

    static class HangoutGiftListStoreViewHolder extends HangoutGiftListBaseAdapter.HangoutGiftListBaseViewHolder {
        public ImageView flagView;

        public HangoutGiftListStoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem data, int position) {
            super.setData(data, position);
            setBadgeVisibility(data, flagView);
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
            // Calling super keeps the base icon and credits views looked up; without it, the base
            // setData would work on null fields.
            flagView = findView(R.id.item_hang_out_gift_iv_flag);
        }
    }
}
