/*
 * Lists one anchor's premium videos on the detail page, built on BaseRecyclerViewAdapter hooks
 * that supply the layout, create the holder, attach listeners and bind each item. The holder finds
 * its views in bindItemView and fills them in setData. Row and heart taps are reported to the
 * listener only as positions, so the caller looks up the item and decides what to do, including
 * any change to favorites.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;

import app.premium.video.PremiumVideoUtils;

/**
 * Video list of an anchor on the premium video detail page
 */
public class PremiumVideoAnchorListAdapter extends BaseRecyclerViewAdapter<LSPremiumVideoInfoItem, PremiumVideoAnchorListAdapter.AnchorViewHolder> {
    /**
     * setData reads only fields assigned in bindItemView, so it relies on bindItemView having run
     * for this holder.
     */
    static class AnchorViewHolder extends BaseViewHolder<LSPremiumVideoInfoItem> {
        private SimpleDraweeView coverImage;
        private PremiumVideoTimeTextView timeText;
        private TextView titleText;
        private TextView descText;
        private ImageView favImage;

        public AnchorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LSPremiumVideoInfoItem item, int position) {
            titleText.setText(item.title);
            descText.setText(item.description);
            timeText.setVideoTimeText(item.duration);
            // Loading the cover and choosing the heart icon are left to PremiumVideoUtils.
            PremiumVideoUtils.loadCoverImage(context, coverImage, item.coverUrlPng);
            PremiumVideoUtils.setFavoriteIcon(favImage, item.isInterested);
        }

        @Override
        public void bindItemView(View itemView) {
            coverImage = (SimpleDraweeView) findView(R.id.iv_image);
            timeText = (PremiumVideoTimeTextView) findView(R.id.tv_time);
            titleText = (TextView) findView(R.id.tv_title);
            descText = (TextView) findView(R.id.tv_desc);
            favImage = (ImageView) findView(R.id.iv_fav);
        }
    }

    /**
     * Both callbacks pass a position, not an item, so the receiver has to index into its own copy
     * of the data.
     */
    public interface OnAnchorListOperaListener {
        void onItemClick(int position);
        void onFavClick(int position);
    }

    private OnAnchorListOperaListener listener;

    public void setOnAnchorListOperaListener(OnAnchorListOperaListener listener) {
        this.listener = listener;
    }

    public PremiumVideoAnchorListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this one layout.
        return R.layout.item_premium_video_detail_anchor_list;
    }

    @Override
    public AnchorViewHolder getViewHolder(View view, int viewType) {
        return new AnchorViewHolder(view);
    }

    @Override
    public void initViewHolder(AnchorViewHolder viewHolder) {
        // The position is looked up with getPosition when the tap happens, not when the listener
        // is attached, so it follows the holder's current position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the row are ignored.
                if (listener != null) {
                    listener.onItemClick(getPosition(viewHolder));
                }
            }
        });
        // Reads favImage, which is assigned only in bindItemView, so the holder's views must be
        // bound before this runs.
        viewHolder.favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavClick(getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(AnchorViewHolder holder, LSPremiumVideoInfoItem item, int position) {
        // Binding is delegated entirely to the holder.
        holder.setData(item, position);
    }
}
