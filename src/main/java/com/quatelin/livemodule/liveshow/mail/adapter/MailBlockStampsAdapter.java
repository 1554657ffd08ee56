/*
 * Shows a list of stamp price packages, one row per PostStampsPriceItem, with the stamp count,
 * discounted price, struck-through original price, saving text and a selection mark on the item
 * flagged isDefault. The adapter supplies the row layout and holder and forwards row taps to the
 * item click listener. Moving the selection is up to the click handler, which in
 * MailNoMoneyBlockedActivity flips isDefault and refreshes the list.
 */
package com.quatelin.livemodule.liveshow.mail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class MailBlockStampsAdapter extends BaseRecyclerViewAdapter<PostStampsPriceItem, MailBlockStampsAdapter.StampViewHolder>{


    public MailBlockStampsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_stamp_product_item;
    }

    @Override
    public void convertViewHolder(StampViewHolder holder, PostStampsPriceItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public StampViewHolder getViewHolder(View view, int viewType) {
        return new StampViewHolder(view);
    }

    @Override
    public void initViewHolder(final StampViewHolder holder) {
        // The listener is attached once per holder, not on each bind, so it reads the holder's
        // current position at tap time instead of capturing a stale one; with no listener set, a
        // tap does nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    class StampViewHolder extends BaseViewHolder<PostStampsPriceItem>{

        private LinearLayout container;
        private TextView stampNum;
        private TextView discountedPrice;
        private TextView originPrice;
        private TextView discountText;
        private ImageView selectIcon;
        public StampViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(PostStampsPriceItem item, int position) {
            // The count is wrapped in a Double and truncated to int for display, so a value of
            // 10.9 shows as 10.
            stampNum.setText(String.valueOf(new Double(item.postStampsNum).intValue()));
            discountedPrice.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, item.discountPrice));
            originPrice.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, item.originalPrice));
            discountText.setText(item.saveDesc);
            // Visibility is set in both branches because holders are recycled; setting it only for
            // the selected item would leave the mark on reused rows.
            if(item.isDefault){
                selectIcon.setVisibility(View.VISIBLE);
            }else{
                selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View view) {
            container = findView(R.id.llContainer);
            stampNum = findView(R.id.tvStampNum);
            discountedPrice = findView(R.id.tvDiscounted);
            originPrice = findView(R.id.tvOrigin);
            discountText = findView(R.id.tvDiscount);
            selectIcon = findView(R.id.ivSelect);
            // Every row shows the original price crossed out, so the strike-through flag is set
            // once when the views are bound.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
