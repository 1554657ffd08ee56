/*
 * Horizontal strip of delivered flower gift images for one delivery order, built on
 * BaseRecyclerViewAdapter. bindItemView finds and styles the image, initViewHolder attaches the
 * click handler, and convertViewHolder binds an item and records this adapter on the holder. A
 * click looks up the item at the holder's current position and passes it to
 * OnDeliveryItemEvent2024Listener.onGiftClicked.
 */
package com.quatelin.dating.flowergift.delivery;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.DeliveryFlowerGiftItem;

public class DeliveryGifts2024Adapter extends BaseRecyclerViewAdapter<DeliveryFlowerGiftItem, DeliveryGifts2024Adapter.ViewHolder>{
    protected class ViewHolder extends BaseViewHolder<DeliveryFlowerGiftItem> {
        private int imageSize;
        public SimpleDraweeView giftImage;
        /**
         * Set on each bind and read by the click handler, so taps before a holder is first bound
         * do nothing.
         */
        private DeliveryGifts2024Adapter boundAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(DeliveryFlowerGiftItem item, int position) {
            // The image is requested at imageSize, the dimen_size_40dp value resolved in
            // bindItemView.
            FrescoLoadUtil.loadUrl(giftImage, item.giftImg, imageSize);
        }

        @Override
        public void bindItemView(View itemView) {
            giftImage = findView(R.id.img_gift);
            int radius = DisplayUtil.dip2px(context, 4.0F);
            int apSize = DisplayUtil.dip2px(context, 1.0F);
            // Hierarchy settings are applied here rather than in setData, so each bind only loads
            // a URL.
            FrescoLoadUtil.setHierarchy(context, giftImage, R.drawable.ic_flowers_bg_defalut, R.drawable.ic_flowers_bg_defalut, false, apSize, ContextCompat.getColor(context,R.color.color_cccccc), radius, radius, radius, radius);
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);
        }
    }

    private Context context;
    private OnDeliveryItemEvent2024Listener listener;

    public DeliveryGifts2024Adapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void convertViewHolder(ViewHolder holder, final DeliveryFlowerGiftItem item, int position) {
        holder.boundAdapter = this;
        holder.setData(item, position);
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery_gift_list_qn_2024;
    }

    @Override
    public void initViewHolder(final ViewHolder holder) {
        // Relies on giftImage having been found by bindItemView.
        holder.giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryGifts2024Adapter adapter = holder.boundAdapter;
                // The listener is read when the tap happens, so setListener also takes effect for
                // rows that already exist.
                if(adapter != null && adapter.listener != null){
                    adapter.listener.onGiftClicked(adapter.getItemBean(adapter.getPosition(holder)));
                }
            }
        });
    }

    public void setListener(OnDeliveryItemEvent2024Listener listener) {
        this.listener = listener;
    }
}
