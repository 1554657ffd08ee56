/*
 * Binds PopEmotionItem entries to fixed-width sticker cells, each one sixth of the width left
 * after the strip's padding and margins. The constructor computes that width once. initViewHolder
 * gives the width to each holder and wires the caller's touch listener plus click and long-click
 * forwarding. The holder's setData picks the magic-icon or emotion loader by the item's type and
 * passes it the same width.
 */
package com.quatelin.dating.livechat.normalexp.hotstickers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.EmotionIconLoader;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.view.popEmotion.PopEmotionItem;

public class HotStickerAdapter extends BaseRecyclerViewAdapter<PopEmotionItem, HotStickerAdapter.StickerViewHolder> {

    private View.OnTouchListener touchListener;
    private int itemWidth;

    public HotStickerAdapter(Context context, View.OnTouchListener touchListener){
        super(context);
        // Screen width minus both side paddings, the list margin and a 22dp gap, split into six
        // cells; for example, with a 1080px screen, 24px paddings, a 30px margin and 66px for
        // 22dp, each cell is (1080 - 48 - 30 - 66) / 6 = 156px, and integer division drops any
        // remainder.
        itemWidth = (DisplayUtil.getScreenWidth(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.chat_hot_sticker_left_right_padding) - context.getResources().getDimensionPixelSize(R.dimen.chat_hot_sticker_list_margin) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_22dp)) / 6;
        this.touchListener = touchListener;
    }

    @Override
    public void convertViewHolder(StickerViewHolder holder, PopEmotionItem bean, int position) {
        holder.setData(bean, position);
    }

    @Override
    public StickerViewHolder getViewHolder(View convertView, int viewType) {
        return new StickerViewHolder(convertView);
    }

    @Override
    public void initViewHolder(StickerViewHolder holder) {
        holder.setImageWH(itemWidth);
        holder.itemView.setOnTouchListener(touchListener);
        // The position is looked up through getPosition when the click happens, not captured when
        // the listener is attached, so it reflects the holder's position at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,getPosition(holder));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(mOnItemLongClickListener != null){
                    mOnItemLongClickListener.onItemLongClick(v,getPosition(holder));
                }

                // Returning true marks the long press as consumed, so Android does not also
                // deliver a click when the finger lifts; this holds even when no long-click
                // listener is set.
                return true;
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hot_sticker_view;
    }

    static class StickerViewHolder extends BaseViewHolder<PopEmotionItem>{

        public SimpleDraweeView icon;
        private int imageWidth;

        public StickerViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void setData(PopEmotionItem bean, int position) {
            // Any type other than MagicIcon is cast to the emotion-config item, so the emotion
            // field must match the declared type.
            if(bean.type == PopEmotionItem.EmotionType.MagicIcon){
                MagicIconItem item = (MagicIconItem)bean.emotion;
                EmotionIconLoader.loadMagicIcon(icon, imageWidth, item);
            }else{
                OtherEmotionConfigEmotionItem item = (OtherEmotionConfigEmotionItem)bean.emotion;
                EmotionIconLoader.loadEmotionIcon(icon, imageWidth, item);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            icon = (SimpleDraweeView)findView(R.id.item_hot_sticker_iv_icon);
        }

        /**
         * Keeps the width for the image loaders and forces the cell to it; itemView must already
         * carry layout params or this throws.
         */
        public void setImageWH(int imageWidth) {
            this.imageWidth = imageWidth;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = imageWidth;
            itemView.setLayoutParams(params);
        }
    }
}
