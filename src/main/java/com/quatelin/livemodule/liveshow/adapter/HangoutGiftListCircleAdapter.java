/*
 * Gift list adapter for the circle item layout; it relies fully on the base holder's credits and
 * icon binding and has no flag view, so setBadgeVisibility is not called from this file.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;

public class HangoutGiftListCircleAdapter extends HangoutGiftListBaseAdapter {
    public HangoutGiftListCircleAdapter(Context context) {
        super(context);
    }

    @Override
    public HangoutGiftListBaseViewHolder getViewHolder(View inflate, int viewType) {
        return new HangoutGiftListCircleViewHolder(inflate);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hang_out_gift_circle;
    }

    /**
     * Both overrides only delegate to the base holder, so binding and view lookup behave exactly
     * as in HangoutGiftListBaseViewHolder.
     */
    static class HangoutGiftListCircleViewHolder extends HangoutGiftListBaseViewHolder {
        public HangoutGiftListCircleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem data, int position) {
            super.setData(data, position);
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
        }
    }
}
