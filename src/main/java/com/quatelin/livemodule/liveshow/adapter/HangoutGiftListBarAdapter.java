/*
 * Gift list adapter using the bar-and-store item layout, whose holder adds a flag image to the
 * shared credits and icon binding. The base holder draws the price and icon first, then the flag's
 * visibility is set from the gift type.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;

public class HangoutGiftListBarAdapter extends HangoutGiftListBaseAdapter {
    public HangoutGiftListBarAdapter(Context context) {
        super(context);
    }

    @Override
    public HangoutGiftListBaseViewHolder getViewHolder(View inflate, int viewType) {
        return new HangoutGiftListBarViewHolder(inflate);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hang_out_gift_bar_and_store;
    }

    static class HangoutGiftListBarViewHolder extends HangoutGiftListBaseViewHolder {
        public ImageView flagView;

        public HangoutGiftListBarViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem data, int position) {
            super.setData(data, position);
            // Runs after the base bind so the flag follows the gift type: shown for Advanced, left
            // as it was for Celebrate, hidden for any other type.
            setBadgeVisibility(data, flagView);
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
            flagView = findView(R.id.item_hang_out_gift_iv_flag);
        }
    }
}
