/*
 * Each holder gets its image width and its two click listeners once, in initViewHolder; setData
 * later uses that width as the image request size. A click looks up the holder's position when it
 * happens and passes it to the OnFlowersStoreListener. The listener may be set or replaced at any
 * time, because each click checks it for null. When a holder is recycled, its Fresco controller is
 * detached from the image.
 */
package com.quatelin.dating.flowergift.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowerGiftPriceHelper;
import com.quatelin.dating.flowergift.OnFlowersStoreListener;
import com.quatelin.request.item.FlowerGiftItem;

/**
 * Two-column gift grid of one type; add and detail clicks go to the store listener by position.
 */
public class FlowersStoreAdapter extends BaseRecyclerViewAdapter<FlowerGiftItem, FlowersStoreAdapter.FlowersStoreViewHolder> {

    private int itemWidth;
    private OnFlowersStoreListener listener;

    public FlowersStoreAdapter(Context context) {
        super(context);
        // Computed once from the screen: on a 1080 px wide screen each image is requested at 540
        // px.
        itemWidth = DisplayUtil.getScreenWidth(context) / 2;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_flowers_store_qn;
    }

    @Override
    public FlowersStoreViewHolder getViewHolder(View itemView, int viewType) {
        return new FlowersStoreViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final FlowersStoreViewHolder holder) {
        // Set before any setData call, because setData reads imageWidth for the load size.
        holder.setImageWidth(itemWidth);
        holder.addButton.setOnClickListener(new NoDoubleOnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after rows are inserted or removed or the holder is rebound.
                    listener.onFlowersAddClick(getPosition(holder));
                }
            }
        });
        holder.backgroundImage.setOnClickListener(new NoDoubleOnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onFlowersDetailClick(getPosition(holder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(FlowersStoreViewHolder holder, FlowerGiftItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only this adapter's holder type is handled; detaching the controller stops a recycled
        // row from keeping the previous image's load attached.
        if (holder instanceof FlowersStoreViewHolder) {
            FlowersStoreViewHolder viewHolder = (FlowersStoreViewHolder) holder;
            if (viewHolder.backgroundImage.getController() != null) {
                viewHolder.backgroundImage.getController().onDetach();
            }
        }
    }

    public void setOnFlowersStoreListener(OnFlowersStoreListener listener) {
        this.listener = listener;
    }

    public static class FlowersStoreViewHolder extends BaseViewHolder<FlowerGiftItem> {
        // 加入购物车动画的起点
        public View giftContentView;
        public SimpleDraweeView backgroundImage;
        public View addButton;
        private TextView nameText;
        private ImageView newTag;
        private TextView redPriceText;
        private TextView greyPriceText;
        private int imageWidth;

        public FlowersStoreViewHolder(View v) {
            super(v);
        }

        @Override
        public void bindItemView(View view) {
            giftContentView = findView(R.id.item_flowers_store_content);
            backgroundImage = findView(R.id.item_flowers_store_iv_bg);
            addButton = findView(R.id.item_flowers_store_iv_add);
            newTag = findView(R.id.item_flowers_store_iv_new);
            nameText = findView(R.id.item_flowers_store_tv_name);
            redPriceText = findView(R.id.item_flowers_store_tv_money_red);
            greyPriceText = findView(R.id.item_flowers_store_tv_money_grey);
            // The default flower background is set once per holder as the placeholder; loadUrl
            // passes the same drawable again on each bind.
            FrescoLoadUtil.setHierarchy(context, backgroundImage, R.drawable.ic_flowers_bg_defalut, false);
        }

        @Override
        public void setData(FlowerGiftItem info, int position) {
            FrescoLoadUtil.loadUrl(context, backgroundImage, info.giftImg,
                    imageWidth, R.drawable.ic_flowers_bg_defalut, false);
            // The visibility is set both ways because a reused holder may still show the tag from
            // an earlier item.
            newTag.setVisibility(info.isNew ? View.VISIBLE : View.GONE);
            nameText.setText(info.giftName);
            FlowerGiftPriceHelper.setPrice(redPriceText, greyPriceText, info);
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }
    }
}
