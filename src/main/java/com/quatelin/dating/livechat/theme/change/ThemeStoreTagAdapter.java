/*
 * Shows theme tags as a list in which each row is a single TextView whose text is the tag name and
 * whose colors and background show whether the tag is selected. The overrides supply the row
 * layout, create a ThemeTagViewHolder for each row, attach a click handler and pass each item to
 * the holder's setData.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.ThemeTagItem;

public class ThemeStoreTagAdapter extends BaseRecyclerViewAdapter<ThemeTagItem, ThemeStoreTagAdapter.ThemeTagViewHolder>{

    public ThemeStoreTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_theme_store_tag;
    }

    @Override
    public void convertViewHolder(ThemeTagViewHolder holder, ThemeTagItem themeTagItem, int position) {
        holder.setData(themeTagItem, position);
    }

    @Override
    public ThemeTagViewHolder getViewHolder(View itemView, int viewType) {
        return new ThemeTagViewHolder(itemView);
    }

    @Override
    public void initViewHolder(ThemeTagViewHolder themeTagViewHolder) {
        themeTagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no item listener has been set.
                if (mOnItemClickListener != null) {
                    // The position is looked up inside onClick, when the row is tapped, so it
                    // reflects the holder's current position rather than one captured when the
                    // handler was attached.
                    int position = getPosition(themeTagViewHolder);
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    static class ThemeTagViewHolder extends BaseViewHolder<ThemeTagItem> {

        /**
         * Set by bindItemView and read by setData, so bindItemView must have run before any
         * setData call.
         */
        private TextView tagView;

        public ThemeTagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ThemeTagItem themeTagItem, int position) {
            // Selected tags get white text on the selected background, and all others get black1
            // text on the normal background.
            tagView.setText(themeTagItem.tagName);
            tagView.setTextColor(themeTagItem.isSelect ? ContextCompat.getColor(context, R.color.white) :
                    ContextCompat.getColor(context, R.color.black1));
            tagView.setBackgroundResource(themeTagItem.isSelect ? R.drawable.bg_theme_store_tag_select :
                    R.drawable.bg_theme_store_tag_normal);
        }

        @Override
        public void bindItemView(View view) {
            // The whole item view is cast to TextView, so the root of the row layout must be a
            // TextView or this throws ClassCastException.
            tagView = (TextView) view;
        }

    }
}
