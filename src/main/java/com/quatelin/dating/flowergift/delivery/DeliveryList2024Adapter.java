/*
 * Lists delivery orders. Each row shows the order number, status, date, the recipient's photo,
 * name and id, and a nested horizontal list of its gifts through DeliveryGifts2024Adapter. All
 * nested gift lists share one RecycledViewPool owned by this adapter. Taps on the send-same text
 * and its question icon go to OnDeliveryItemEvent2024Listener with the row's current position, and
 * each nested gift adapter receives the listener that is set when its row holder is built.
 */
package com.quatelin.dating.flowergift.delivery;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.Arrays;

/**
 * 交付订单列表
 */
public class DeliveryList2024Adapter extends BaseRecyclerViewAdapter<DeliveryItem, DeliveryList2024Adapter.ViewHolder>{
    private Context context;
    /**
     * Shared by every row's gift list, so gift views scrolled out of one order can be reused in
     * another.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * The row click handlers read this at click time.
     */
    private OnDeliveryItemEvent2024Listener listener;

    public DeliveryList2024Adapter(Context context) {
        super(context);
        this.context = context;
        this.viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public void convertViewHolder(DeliveryList2024Adapter.ViewHolder holder, DeliveryItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public DeliveryList2024Adapter.ViewHolder getViewHolder(View view, int viewType) {
        return new DeliveryList2024Adapter.ViewHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery_list_qn_2024;
    }

    @Override
    public void initViewHolder(final DeliveryList2024Adapter.ViewHolder holder) {
        holder.sendSameView.setOnClickListener(new NoDoubleOnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if(listener != null){
                    // The position is looked up when the click happens rather than captured at
                    // setup, so it matches the row even after items shift.
                    int position = getPosition(holder);
                    listener.onSendSame(getItemBean(position), position);
                }
            }
        });
        holder.sendSameQuestionView.setOnClickListener(new NoDoubleOnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if(listener != null){
                    int position = getPosition(holder);
                    // Passes the tapped icon view instead of the item, together with its position.
                    listener.onSendSameQuestion(view, position);
                }
            }
        });


    }

    public void setListener(OnDeliveryItemEvent2024Listener listener) {
        this.listener = listener;
    }

    protected class ViewHolder extends BaseViewHolder<DeliveryItem>{

        public TextView statusView;
        public TextView orderNumberView;
        public TextView dateView;
        public LadyCircleImageView photoView;
        public TextView nameView;
        public TextView ladyIdView;
        public TextView sendSameView;
        public ImageView sendSameQuestionView;

        public RecyclerView giftsView;
        private int giftOffsetPx;
        private DeliveryGifts2024Adapter giftAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(DeliveryItem item, int position) {
            orderNumberView.setText(item.orderNumber);

            statusView.setText(item.statusTitle);
            // The date is followed by a fixed (Order time) label.
            dateView.setText(item.orderDate + " (Order time)");
            nameView.setText(item.womanName);
            // An id of 123 shows as (123).
            ladyIdView.setText("(" + item.womanId + ")");

            //加载头象
            photoView.loadPhotoUrl(item.womanPhotoUrl);

            //gifts
            DeliveryFlowerGiftItem[] arrayGift = item.giftList;
            // VISIBLE is set again because a recycled holder may have been hidden for an order
            // with no gifts; a null or empty giftList hides the strip.
            if (arrayGift != null && arrayGift.length > 0) {
                giftsView.setVisibility(View.VISIBLE);
                // Arrays.asList wraps the array without copying it, so the gift adapter sees this
                // item's array.
                giftAdapter.setData(Arrays.asList(item.giftList));
            } else {
                //no gift
                giftsView.setVisibility(View.GONE);
            }

        }

        @Override
        public void bindItemView(View itemView) {
            giftOffsetPx = DisplayUtil.dip2px(context, 20.0F);
            orderNumberView = findView(R.id.tvOrderNum);
            statusView = findView(R.id.tvStatus);
            dateView = findView(R.id.tvDate);
            nameView = findView(R.id.tvName);
            ladyIdView = findView(R.id.tvLadyId);
            sendSameView = findView(R.id.tv_send_same);
            sendSameQuestionView = findView(R.id.iv_send_same_question);
            photoView = findView(R.id.photoView);
            TextViewUtil.formatUnderLineText(sendSameView);

            //gift list
            giftsView = findView(R.id.ryGifts);
            // Gifts run horizontally inside each order row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            giftsView.setLayoutManager(linearLayoutManager);
            giftsView.setNestedScrollingEnabled(false);
            giftsView.setRecycledViewPool(viewPool);
            giftsView.setFocusable(false);
            //item间隔
            giftsView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds giftOffsetPx to the right of every gift, the last one included.
                    outRect.right = giftOffsetPx;
                }
            });

            //gift adapter
            giftAdapter = new DeliveryGifts2024Adapter(context);
            // Takes the listener value at this moment, so a later setListener on this adapter does
            // not reach gift clicks in this row.
            giftAdapter.setListener(listener);
            giftsView.setAdapter(giftAdapter);
        }
    }
}
