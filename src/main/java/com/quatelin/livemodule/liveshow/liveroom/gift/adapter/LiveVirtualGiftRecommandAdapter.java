/*
 * Shows gift cards in a live room, each with the gift icon, a price or "Free", and an advanced
 * tag. The adapter stores the data source, room type and cell width. It hands them to each holder
 * once, when the holder is created. After that, each bind calls setData, which sizes the cell and
 * fills it. Taps on a card's background image go to the item click listener with the holder's
 * current position.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftPriceFormatter;
import com.quatelin.livemodule.liveshow.liveroom.gift.fragment.LiveVirtualGiftBaseLayout;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftDataSource;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

public class LiveVirtualGiftRecommandAdapter extends BaseRecyclerViewAdapter<GiftItem, LiveVirtualGiftRecommandAdapter.GiftViewHolder> {

    /**
     * Cell width in pixels; zero or less keeps the sizes from the layout XML.
     */
    private int itemWidth;
    private GiftDataSource dataSource;
    private IMRoomInItem.IMLiveRoomType roomType;

    public LiveVirtualGiftRecommandAdapter(Context context, GiftDataSource dataSource, int itemWidth, IMRoomInItem.IMLiveRoomType roomType) {
        super(context);
        this.itemWidth = itemWidth;
        this.dataSource = dataSource;
        this.roomType = roomType;
    }

    @Override
    public void convertViewHolder(GiftViewHolder baseViewHolder, GiftItem item, int position) {
        baseViewHolder.setData(item, position);
    }

    @Override
    public GiftViewHolder getViewHolder(View view, int viewType) {
        return new GiftViewHolder(view, itemWidth);
    }

    @Override
    public void initViewHolder(final GiftViewHolder baseViewHolder) {
        // setData reads dataSource on every bind, so it must be set here, before any binding
        // happens.
        baseViewHolder.setDataSource(dataSource);
        baseViewHolder.setRoomType(roomType);
        baseViewHolder.bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be unset. The position is looked up at click time, so it
                // matches whatever item the recycled holder now shows.
                if(null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(view, getPosition(baseViewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_recommand_virtual_gift;
    }

    static class GiftViewHolder extends BaseViewHolder<GiftItem> {
        private ImageView bgImage;
        private ImageView iconImage;
        private ImageView tagImage;
        private TextView creditsText;
        private GiftDataSource dataSource;
        private IMRoomInItem.IMLiveRoomType roomType;
        private int itemWidth;

        /**
         * The width is kept per holder because setData reapplies it on each bind.
         */
        public GiftViewHolder(View rootView, int itemWidth) {
            super(rootView);
            this.itemWidth = itemWidth;
        }

        @Override
        public void setData(GiftItem data, int position) {
            // Example: itemWidth 90 makes the cell and image frame 90 wide, the frame 90 tall, and
            // the icon 60x60. Integer math multiplies first, so 100 gives 66.
            if(itemWidth > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) findView(R.id.llItemContent).getLayoutParams();
                layoutParams.width = itemWidth;

                LinearLayout.LayoutParams thumbLayoutParams = (LinearLayout.LayoutParams) findView(R.id.flImageContent).getLayoutParams();
                thumbLayoutParams.width = itemWidth;
                thumbLayoutParams.height = itemWidth;

                FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
                iconLayoutParams.width = itemWidth * 2/3;
                iconLayoutParams.height = itemWidth * 2/3;
            }

            //礼物小图
            PicassoLoadUtil.loadUrl(iconImage, data.middleImgUrl, R.drawable.ic_default_gift);

            // The lookup is by gift id and may return null, which counts as not free.
            SendableGiftItem sendableGiftItem = dataSource.getSendableGiftItem(data.id);
            //价格显示
            if(data.credit > 0 && (null == sendableGiftItem || !sendableGiftItem.isFree)) {
                String time = GiftPriceFormatter.formatCredits(context, ApplicationSettingUtil.formatCoinValue(data.credit));
                creditsText.setText(time);
            }else{
                creditsText.setText("Free");
            }
            //礼物是否高级
            if(data.giftType == GiftItem.GiftType.Advanced){
                tagImage.setVisibility(View.VISIBLE);
            }else{
                tagImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View view) {
            // setRoomType styles creditsText and bgImage, so these lookups must run before it is
            // called.
            bgImage = findView(R.id.item_live_virtual_gift_iv_icon_bg);
            iconImage = findView(R.id.item_live_virtual_gift_iv_icon);
            tagImage = findView(R.id.item_live_virtual_gift_iv_tag_advance);
            creditsText = findView(R.id.item_live_virtual_gift_tv_credits);
        }

        public void setRoomType(IMRoomInItem.IMLiveRoomType roomType){
            // A null room type is ignored, which keeps the earlier type and its styling.
            if(null == roomType){
                return;
            }

            this.roomType = roomType;
            LiveVirtualGiftBaseLayout.applyRoomTypeStyle(context, roomType, creditsText, bgImage);
        }

        public void setDataSource(GiftDataSource dataSource){this.dataSource = dataSource;}
    }
}
