/*
 * Each row shows one gift image, loaded at a size read from the delivery_img_size dimension when
 * the holder binds its views. The click listener is attached once per holder and resolves the item
 * when the tap happens, through the adapter the holder is currently bound to. It then passes that
 * item to the OnDeliveryItemEventListener set on this adapter.
 */
package com.quatelin.dating.flowergift.delivery;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.DeliveryFlowerGiftItem;

/**
 * Description: 物流订单内的礼品列表(多件礼品时横向显示)
 */
public class DeliveryGiftsAdapter extends BaseRecyclerViewAdapter<DeliveryFlowerGiftItem, DeliveryGiftsAdapter.ViewHolder> {

    private OnDeliveryItemEventListener eventListener;

    public DeliveryGiftsAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ViewHolder holder, DeliveryFlowerGiftItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery_gift_list_qn;
    }

    @Override
    public void initViewHolder(final ViewHolder holder) {
        // Only the image is clickable; the listener is checked for null at tap time, so it may be
        // set after the holders exist.
        holder.giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    // Every order's strip shares one pool, so the holder may be bound to another
                    // order's adapter.
                    DeliveryGiftsAdapter adapter = (DeliveryGiftsAdapter) holder.getBindingAdapter();
                    // getPosition(holder) is asked of that same adapter, so the position and the
                    // item come from one list.
                    eventListener.onGiftClicked(adapter.getItemBean(adapter.getPosition(holder)));
                }
            }
        });
    }

    public void setEventListener(OnDeliveryItemEventListener listener) {
        this.eventListener = listener;
    }

    protected class ViewHolder extends BaseViewHolder<DeliveryFlowerGiftItem> {
        private int imageSize;
        public SimpleDraweeView giftImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            giftImage = findView(R.id.img_gift);
            FrescoLoadUtil.setHierarchy(context, giftImage, R.color.black4, false, 6f, 6f, 6f, 6f);
            // Read once per holder and reused as the request size for every item the holder shows.
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.delivery_img_size);
        }

        @Override
        public void setData(DeliveryFlowerGiftItem item, int position) {
            FrescoLoadUtil.loadUrl(giftImage, item.giftImg, imageSize);
        }
    }
}
