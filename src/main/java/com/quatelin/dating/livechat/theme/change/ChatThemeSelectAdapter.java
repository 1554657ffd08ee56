/*
 * Binds ThemeItem entries into the cells of the theme select grid. The constructor works out the
 * cell size and corner radius once and initViewHolder hands them to each holder, which then uses
 * them for every thumbnail it loads. initViewHolder also wires the cell click to
 * mOnItemClickListener. setData draws either the more tile or a theme cell with its tag, default
 * image, thumbnail and selection marks.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.manager.ThemeItemManager;
import com.quatelin.request.item.ThemeItem;

public class ChatThemeSelectAdapter extends BaseRecyclerViewAdapter<ThemeItem, ChatThemeSelectAdapter.ThemeViewHolder> {

    private int itemWidth;
    private int itemSpacing;

    public ChatThemeSelectAdapter(Context mContext) {
        super(mContext);

        // A quarter of the screen width, matching the four grid columns; for example 1080 px gives
        // 270 px, which is passed as the image size when loading thumbnails.
        itemWidth = DisplayUtil.getScreenWidth(mContext) / 4;
        // 6 dp in pixels, used as the radius for all four corners of the thumbnail.
        itemSpacing = DisplayUtil.dip2px(mContext, (float) 6.0);
    }

    @Override
    public void convertViewHolder(ThemeViewHolder holder, ThemeItem itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_theme_select_grid;
    }

    @Override
    public ThemeViewHolder getViewHolder(View view, int viewType) {
        return new ThemeViewHolder(view);
    }

    @Override
    public void initViewHolder(ThemeViewHolder holder) {
        holder.setImageWH(itemWidth);
        holder.setCornerRadius(itemSpacing);

        // Set once per holder, but the position is read at click time through getPosition(holder),
        // so a recycled holder reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    /**
     * 列表 item ViewHolder
     */
    static class ThemeViewHolder extends BaseViewHolder<ThemeItem> {
        /**
         * Border colour of the selected cell.
         */
        private static final int SELECT_COLOR = 0xFF666666;
        public SimpleDraweeView imageView;
        public SimpleDraweeView defaultImageView;
        private TextView newTag;
        public ImageView selectIcon;

        private int imageSize;
        private int cornerRadius;
        public ThemeViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(ThemeItem item, int position) {
            // The tag, check icon and default image are hidden and the border is cleared
            // explicitly, because a recycled holder may still show them from an earlier theme.
            if (item.isMore) {
                newTag.setVisibility(View.GONE);
                selectIcon.setVisibility(View.GONE);
                defaultImageView.setVisibility(View.GONE);

                ImageUtil.showBorder(false, imageView);
                FrescoLoadUtil.loadRes(imageView, R.drawable.ic_livechat_theme_more);
            } else {
                if (item.isSale) {//优先展示折扣标签
                    newTag.setVisibility(View.VISIBLE);
                    newTag.setText(context.getString(R.string.theme_store_sale));
                } else if (item.isNew) {
                    newTag.setVisibility(View.VISIBLE);
                    newTag.setText(context.getString(R.string.theme_store_new));
                } else {
                    newTag.setVisibility(View.GONE);
                }

                // Visibility is set again here because the more tile hides this view on holders
                // that get recycled.
                defaultImageView.setVisibility(View.VISIBLE);
                FrescoLoadUtil.loadRes(defaultImageView, R.drawable.ic_theme_default);

                // The thumbnail URL is looked up from ThemeItemManager by themeId, not taken from
                // the item itself.
                String defThumbUrl = ThemeItemManager.getInstance().getThemeThumbUrl(item.themeId);
                FrescoLoadUtil.loadUrl(context, imageView, defThumbUrl, imageSize, R.color.transparent_0, false, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                // Follows isSelect, which the base view's updateSelection keeps true on at most
                // one item.
                if (item.isSelect) {
                    ImageUtil.showColorBorder(true, imageView, SELECT_COLOR);
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    ImageUtil.showBorder(false, imageView);
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Filled from initViewHolder before any setData call, so thumbnails always load at the
         * adapter's cell width.
         */
        public void setImageWH(int imageSize) {
            this.imageSize = imageSize;
        }

        public void setCornerRadius(int radius) {
            this.cornerRadius = radius;
        }

        @Override
        public void bindItemView(View view) {
            // Looked up once per holder and kept in fields, so setData does no view lookups.
            imageView = view.findViewById(R.id.item_chat_theme_select_grid_iv);
            defaultImageView = view.findViewById(R.id.item_chat_theme_select_grid_iv_default);
            newTag = view.findViewById(R.id.item_chat_theme_select_grid_tv_new);
            selectIcon = view.findViewById(R.id.item_chat_theme_select_grid_iv_select);
        }
    }
}
