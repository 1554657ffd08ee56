/*
 * Binds a list of post stamp price items into product rows for buying stamps. The base adapter
 * inflates view_schedule_stamp_product for each row and creates a ScheduleStampProductHolder,
 * whose bindItemView finds the row's views. convertViewHolder then passes each item and its
 * position to setData. Taps on a row's payment view go to the adapter's item-click listener with
 * the holder's position.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/**
 * 支付邮戳产品列表适配器
 */
public class ScheduleStampProductAdapter extends BaseRecyclerViewAdapter<PostStampsPriceItem, ScheduleStampProductAdapter.ScheduleStampProductHolder> {
    public ScheduleStampProductAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ScheduleStampProductHolder holder, PostStampsPriceItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public ScheduleStampProductHolder getViewHolder(View view, int viewType) {
        return new ScheduleStampProductHolder(view);
    }

    @Override
    public void initViewHolder(ScheduleStampProductHolder holder) {
        // The listener is attached once per holder and reads the position at click time through
        // getPosition, so a recycled row reports the item it currently shows.
        holder.paymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no item-click listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_schedule_stamp_product;
    }

    class ScheduleStampProductHolder extends BaseViewHolder<PostStampsPriceItem> {
        private ImageView photoView;
        private TextView priceView;
        private TextView discountedPriceView;
        private TextView originPriceView;
        private TextView discountView;
        private TextView paymentView;
        /**
         * Three default icons are reused across rows in turn by position.
         */
        private int[] stampIcons = {R.drawable.ic_stamp_default_1, R.drawable.ic_stamp_default_2, R.drawable.ic_stamp_default_3};

        public ScheduleStampProductHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(PostStampsPriceItem data, int position) {
            // postStampsNum is turned into a double and cut to an int before display, so 5.0 shows
            // as 5 and 5.9 also as 5.
            priceView.setText(String.valueOf((int)Double.valueOf(data.postStampsNum).doubleValue()));
            discountedPriceView.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, data.discountPrice));
            originPriceView.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, data.originalPrice));
            discountView.setText(data.saveDesc);
            // Position modulo the icon count picks the picture: position 4 gives 4 % 3 = 1, the
            // second icon.
            int animalIndex = position % stampIcons.length;
            photoView.setImageResource(stampIcons[animalIndex]);
        }

        @Override
        public void bindItemView(View itemView) {
            photoView = (ImageView) findView(R.id.ivPhoto);
            priceView = (TextView) findView(R.id.tvPrice);
            discountedPriceView = (TextView) findView(R.id.tvDiscounted);
            originPriceView = (TextView) findView(R.id.tvOrigin);
            discountView = (TextView) findView(R.id.tvDiscount);
            paymentView = (TextView) findView(R.id.tvPayment);

            // The original price is struck through once at bind time, since this view is reused
            // for every item the holder shows.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
