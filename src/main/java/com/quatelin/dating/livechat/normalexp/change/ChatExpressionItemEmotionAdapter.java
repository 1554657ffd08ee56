/*
 * RecyclerView adapter for emotion grid cells; each cell shows a title and an icon loaded at a
 * fixed width. Clicks and long clicks go to the base adapter's listeners with the holder's current
 * position. Every cell also receives the touch listener passed in by the page fragment, which lets
 * it see the finger lift after a long press.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.EmotionIconLoader;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

public class ChatExpressionItemEmotionAdapter extends BaseRecyclerViewAdapter<OtherEmotionConfigEmotionItem, ChatExpressionItemEmotionAdapter.EmotionViewHolder> {
    private int imageWidth;
    private View.OnTouchListener touchListener;

    public ChatExpressionItemEmotionAdapter(Context context, View.OnTouchListener touchListener) {
        super(context);
        // Integer division: a 1080 px wide screen gives 216 px per icon, one column's width.
        imageWidth = DisplayUtil.getScreenWidth(context) / ChatExpressionItemBaseFragment.COLUMN_COUNT;
        this.touchListener = touchListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_expression;
    }

    @Override
    public void convertViewHolder(EmotionViewHolder viewHolder, final OtherEmotionConfigEmotionItem itemBean, int position) {
        viewHolder.setData(itemBean, position);
    }

    @Override
    public EmotionViewHolder getViewHolder(View view, int viewType) {
        return new EmotionViewHolder(view);
    }

    @Override
    public void initViewHolder(final EmotionViewHolder holder) {
        holder.setImageWH(imageWidth);
        //touch系列处理手指移动长按区底部弹窗问题
        holder.itemView.setOnTouchListener(touchListener);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time through the holder, so it stays correct
                    // after items move.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, getPosition(holder));
                }

                // Returning true consumes the long press, so no click is delivered when the finger
                // lifts.
                return true;
            }
        });

    }

    static class EmotionViewHolder extends BaseViewHolder<OtherEmotionConfigEmotionItem> {
        private TextView titleView;
        private SimpleDraweeView iconView;

        /**
         * Set by initViewHolder when the holder is created, before any setData call uses it.
         */
        private int imageWidth;

        public EmotionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(OtherEmotionConfigEmotionItem t, int position) {
            titleView.setText(t.title);
            EmotionIconLoader.loadEmotionIcon(iconView, imageWidth, t);
        }

        @Override
        public void bindItemView(View view) {
            titleView = (TextView) findView(R.id.item_chat_expression_tv_name);
            iconView = (SimpleDraweeView) findView(R.id.item_chat_expression_icon);
        }

        public void setImageWH(int imageWidth) {
            this.imageWidth = imageWidth;
        }
    }
}
