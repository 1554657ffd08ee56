/*
 * Lists quick reply texts, each wrapped in a BaseSelectBean that holds the string and a selection
 * flag. A click reports the clicked position to the base adapter's item click listener. Nothing in
 * this adapter changes isSelect, so the selection shown comes only from the beans as they are
 * bound.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class EMFQuickReplyAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<String>, EMFQuickReplyAdapter.QuickReplyViewHolder>{

    public EMFQuickReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(QuickReplyViewHolder viewHolder, BaseSelectBean<String> item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public QuickReplyViewHolder getViewHolder(View view, int viewType) {
        return new QuickReplyViewHolder(view);
    }

    @Override
    public void initViewHolder(QuickReplyViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read from the holder at click time, so it matches the row
                    // even after rebinding.
                    mOnItemClickListener.onItemClick(v, EMFQuickReplyAdapter.this.getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_quick_reply;
    }

    /**
     * Holds the reply text view and the selection icon. bindItemView must run before setData,
     * which writes to both.
     */
    static class QuickReplyViewHolder extends BaseViewHolder<BaseSelectBean<String>> {

        private TextView textView;
        private ImageView selectIcon;

        public QuickReplyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            textView = (TextView) findView(R.id.tv_desc);
            selectIcon = (ImageView) findView(R.id.iv_select);
        }

        @Override
        public void setData(BaseSelectBean<String> item, int position) {
            textView.setText(item.data);
            // Both branches set the icon, background and text colour, so a recycled row never
            // keeps the look of its previous item. Passing null to setBackground removes the
            // selected background entirely.
            if (item.isSelect) {
                selectIcon.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.bg_emf_quick_reply_item_select);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
            } else {
                selectIcon.setVisibility(View.GONE);
                textView.setBackground(null);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }
        }
    }
}
