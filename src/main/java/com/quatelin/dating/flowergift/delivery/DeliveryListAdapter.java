/*
 * Binds DeliveryItem records to item_delivery_list_qn rows for DeliveryListFragment. Each row
 * shows the order number, status, GMT date, and the woman's photo and name. It then shows either a
 * horizontal DeliveryGiftsAdapter strip, when the record has several gifts, or a single gift image
 * and name, when it has one. Taps on the status text and on the single gift image are passed to
 * the OnDeliveryItemEventListener with the bound record or its first gift. All rows' gift strips
 * share one RecycledViewPool, so gift cells scrolled out of one row can be reused by another.
 */
package com.quatelin.dating.flowergift.delivery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;

import java.util.Arrays;

/**
 * Description: 给花送货物流列表
 */
public class DeliveryListAdapter extends BaseRecyclerViewAdapter<DeliveryItem, DeliveryListAdapter.ViewHolder>{

    /**
     * Read at tap time, and also copied into each row's gifts adapter when that row's views are
     * bound, so it must be set before rows are created to reach the gift strips.
     */
    private OnDeliveryItemEventListener eventListener;
    private Context context;
    //复用视图
    private RecyclerView.RecycledViewPool recycledViewPool;

    public DeliveryListAdapter(Context context){
        super(context);
        this.context = context;
        // One pool for the whole list; every row's gift RecyclerView is attached to it in
        // bindItemView.
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public void convertViewHolder(ViewHolder holder, DeliveryItem deliveryItem, int position) {
        holder.setData(deliveryItem, position);
    }

    @Override
    public DeliveryListAdapter.ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void initViewHolder(DeliveryListAdapter.ViewHolder holder) {
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(eventListener != null){
                    // The position is looked up when the tap happens, so it matches the record the
                    // reused holder currently shows.
                    int position = getPosition(holder);
                    eventListener.onStatusClicked(getItemBean(position));
                }
            }
        });
        holder.giftPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(eventListener != null){
                    int position = getPosition(holder);
                    // Sends the first gift, which is the one the single-gift layout displays.
                    eventListener.onGiftClicked(getItemBean(position).giftList[0]);
                }
            }
        });
    }

    public void setEventListener(OnDeliveryItemEventListener listener){
        this.eventListener = listener;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_delivery_list_qn;
    }

    protected class ViewHolder extends BaseViewHolder<DeliveryItem> {
        public TextView orderNumberText;
        public TextView statusText;
        public TextView dateText;
        public TextView nameText;
        public TextView giftNameText;
        public SimpleDraweeView womanPhotoView;
        public SimpleDraweeView giftPhotoView;
        public RecyclerView giftsRecyclerView;
        public LinearLayout singleGiftContent;

        //适配器
        private DeliveryGiftsAdapter giftsAdapter;
        //图片大小
        private int giftImageSize;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 刷新数据
         * @param deliveryItem  原始物流数据
         */
        @Override
        public void setData(DeliveryItem deliveryItem, int position) {
            orderNumberText.setText(deliveryItem.orderNumber);
            statusText.setText(deliveryItem.statusTitle);
            dateText.setText(deliveryItem.orderDate + " (GMT)");
            nameText.setText(deliveryItem.womanName);
            FrescoLoadUtil.loadUrl(womanPhotoView, deliveryItem.womanPhotoUrl, giftImageSize);
            //初始化两类布局都为GONE
            giftsRecyclerView.setVisibility(View.GONE);
            // Both gift layouts are hidden first because holders are reused; a record with no
            // gifts leaves both hidden.
            singleGiftContent.setVisibility(View.GONE);
            //获取礼品列表
            DeliveryFlowerGiftItem[] giftItems = deliveryItem.giftList;
            //数据存在
            if(giftItems != null && giftItems.length > 0){
                //多件礼品
                if(giftItems.length > 1){
                    //显示多礼品布局
                    giftsRecyclerView.setVisibility(View.VISIBLE);
                    // Two or more gifts go to the horizontal strip, e.g. three gifts give three
                    // cells, while exactly one uses the single-gift layout below.
                    giftsAdapter.setData(Arrays.asList(deliveryItem.giftList));
                } else {
                    //单个礼品
                    singleGiftContent.setVisibility(View.VISIBLE);
                    giftNameText.setText(deliveryItem.giftList[0].giftName);
                    // The single gift image is loaded at delivery_img_size, while the woman photo
                    // uses giftImageSize, which comes from my_cart_anchor_img_size.
                    int size = context.getResources().getDimensionPixelSize(R.dimen.delivery_img_size);
                    FrescoLoadUtil.loadUrl(giftPhotoView, deliveryItem.giftList[0].giftImg, size);
                }
            }
        }

        @Override
        public void bindItemView(View itemView) {
            orderNumberText = (TextView) findView(R.id.tvOrderNum);
            statusText = (TextView) findView(R.id.tvStatus);
            dateText = (TextView) findView(R.id.tvDate);
            nameText = (TextView) findView(R.id.tvName);
            womanPhotoView = (SimpleDraweeView) findView(R.id.photoView);

            singleGiftContent = (LinearLayout) findView(R.id.llSingleContent);
            giftPhotoView = (SimpleDraweeView) findView(R.id.photoGift);
            giftNameText = (TextView) findView(R.id.tvGiftName);
            // The gift image gets a 6-unit corner radius on all four corners.
            FrescoLoadUtil.setHierarchy(context, giftPhotoView, R.color.black4, false, 6f, 6f, 6f, 6f);

            giftsRecyclerView = (RecyclerView) findView(R.id.ryGifts);
            FrescoLoadUtil.setHierarchy(context, womanPhotoView, R.color.black4, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            giftsRecyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off so the horizontal strip does not take part in the outer
            // list's scrolling, and it is not focusable so it does not pull focus inside the list.
            giftsRecyclerView.setNestedScrollingEnabled(false);
            giftsRecyclerView.setRecycledViewPool(recycledViewPool);
            giftsRecyclerView.setFocusable(false);

            giftsAdapter = new DeliveryGiftsAdapter(context);
            // The listener is copied at bind time, so a later setEventListener does not reach gift
            // strips that already exist.
            giftsAdapter.setEventListener(eventListener);
            giftsRecyclerView.setAdapter(giftsAdapter);

            // Pixel size used in setData when loading the woman photo.
            giftImageSize = context.getResources().getDimensionPixelSize(R.dimen.my_cart_anchor_img_size);
        }
    }
}
