/*
 * Adapter for magic icon grid cells, using the same cell layout and icon width as the emotion
 * adapter but loading icons with loadMagicIcon. Clicks go to the base click listener by holder
 * position, while long presses are consumed and reported to no one.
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
import com.quatelin.request.item.MagicIconItem;

public class ChatExpressionItemMagicAdapter extends BaseRecyclerViewAdapter<MagicIconItem, ChatExpressionItemMagicAdapter.MagicViewHolder> {

    private int imageWidth;

    public ChatExpressionItemMagicAdapter(Context context) {
        super(context);
        // One fifth of the screen width, integer division, as in the emotion adapter.
        imageWidth = DisplayUtil.getScreenWidth(context) / ChatExpressionItemBaseFragment.COLUMN_COUNT;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_expression;
    }

    @Override
    public void convertViewHolder(MagicViewHolder viewHolder, MagicIconItem itemBean, int position) {
        viewHolder.setData(itemBean, position);
    }

    @Override
    public MagicViewHolder getViewHolder(View view, int viewType) {
        return new MagicViewHolder(view);
    }

    @Override
    public void initViewHolder(final MagicViewHolder holder) {
        holder.setImageWH(imageWidth);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows and no long-click
                // listener is called.
                return true;
            }
        });
    }

    static class MagicViewHolder extends BaseViewHolder<MagicIconItem> {

        private TextView titleView;
        private SimpleDraweeView iconView;

        private int imageWidth;

        public MagicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MagicIconItem t, int position) {
            titleView.setText(t.title);
            EmotionIconLoader.loadMagicIcon(iconView, imageWidth, t);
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
