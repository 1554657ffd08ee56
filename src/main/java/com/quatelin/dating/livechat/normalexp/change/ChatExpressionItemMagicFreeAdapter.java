/*
 * Grid adapter for the free expression page, where each cell shows the drawable held by an
 * ExpressionTypeBean. The base adapter inflates item_chat_expression_free and getViewHolder wraps
 * it in a FreeItemViewHolder. bindItemView looks up the icon view and setData draws the bean's
 * drawable into it. initViewHolder attaches one click listener per holder, which forwards taps to
 * mOnItemClickListener.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ChatExpressionItemMagicFreeAdapter extends BaseRecyclerViewAdapter<ExpressionTypeBean, ChatExpressionItemMagicFreeAdapter.FreeItemViewHolder>{


    public ChatExpressionItemMagicFreeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_expression_free;
    }

    @Override
    public void convertViewHolder(FreeItemViewHolder holder, ExpressionTypeBean itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public FreeItemViewHolder getViewHolder(View itemView, int viewType) {
        return new FreeItemViewHolder(itemView);
    }

    @Override
    public void initViewHolder(FreeItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The position is read when the tap happens, not when the listener is
                    // attached, so a recycled holder reports the item it shows now.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class FreeItemViewHolder extends BaseViewHolder<ExpressionTypeBean>{

        private ImageView iconView;

        public FreeItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ExpressionTypeBean data, int position) {
            //设置图标样式
            iconView.setImageDrawable(data.drawable);
        }

        @Override
        public void bindItemView(View convertView) {
            // setData relies on iconView having been bound here.
            iconView = (ImageView) findView(R.id.item_chat_expression_icon);
        }
    }
}
