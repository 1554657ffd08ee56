/*
 * Shared base for the hangout gift lists: subclasses choose the layout and holder, while this
 * class forwards binds to the holder and reports item taps to the click listener. The holder shows
 * a gift's price as formatted credits and its middle-size image. It also offers setBadgeVisibility
 * so subclasses with a flag view can drive that view from the gift type.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

public abstract class HangoutGiftListBaseAdapter extends BaseRecyclerViewAdapter<GiftItem, HangoutGiftListBaseAdapter.HangoutGiftListBaseViewHolder> {
    public HangoutGiftListBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(HangoutGiftListBaseViewHolder viewHolder, GiftItem data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public void initViewHolder(final HangoutGiftListBaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Position is read at click time so a reused holder reports its current item.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    public static class HangoutGiftListBaseViewHolder extends BaseViewHolder<GiftItem> {
        public TextView creditsView;
        public ImageView iconView;

        public HangoutGiftListBaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem data, int position) {
            // The coin value is formatted first, then placed into the live_Credits string
            // resource.
            creditsView.setText(context.getString(R.string.live_Credits, ApplicationSettingUtil.formatCoinValue(data.credit)));
            if (!TextUtils.isEmpty(data.middleImgUrl)) {
                PicassoLoadUtil.loadUrl(iconView, data.middleImgUrl, R.drawable.ic_default_gift);
            } else {
                // Setting the default explicitly keeps a reused row from showing the previous
                // gift's image when this gift has no URL.
                iconView.setImageResource(R.drawable.ic_default_gift);
            }
        }

        public void setBadgeVisibility(GiftItem data, View view) {
            // Advanced shows the view and any type other than Celebrate hides it; a Celebrate gift
            // leaves the view with whatever visibility it last had, including one set while it
            // showed an earlier item.
            if (data.giftType == GiftItem.GiftType.Celebrate) {
                //Celebrate类型不改变标记的显示状态
            } else if (data.giftType == GiftItem.GiftType.Advanced) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            iconView = findView(R.id.item_hang_out_gift_iv_icon);
            creditsView = findView(R.id.item_hang_out_gift_tv_credits);
        }
    }
}
