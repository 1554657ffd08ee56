/*
 * Binds the selectable background themes to grid cells. Each cell loads its theme's bgUrl image
 * and shows a frame view when its bean's isSelect flag is set. A tap is passed to the inherited
 * item click listener with the cell's position at click time. As with the note list, selection
 * lives only in the beans, so the click handler must flip the flags and refresh the grid to move
 * the frame.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.SayHiImgTempateItem;

/**
 * Say Hi 主题 grid; the selected theme is framed.
 */
public class SayHiThemeAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<SayHiImgTempateItem>, SayHiThemeAdapter.ThemeViewHolder> {

    public SayHiThemeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_say_hi_theme;
    }

    @Override
    public void convertViewHolder(ThemeViewHolder holder, BaseSelectBean<SayHiImgTempateItem> itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public ThemeViewHolder getViewHolder(View itemView, int viewType) {
        return new ThemeViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ThemeViewHolder holder) {
        // Set once when the holder is created; getPosition is evaluated on each click, so recycled
        // cells report their current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class ThemeViewHolder extends BaseViewHolder<BaseSelectBean<SayHiImgTempateItem>> {

        private SimpleDraweeView themeImage;
        private View selectedView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * On a 1080 px wide screen the image is requested at 1080 / 3 = 360 px.
         */
        @Override
        public void setData(BaseSelectBean<SayHiImgTempateItem> data, int position) {
            // Decoded at a third of the screen width, the grid's column.
            FrescoLoadUtil.loadUrl(context, themeImage, data.data.bgUrl, DisplayUtil.getScreenWidth(context) / 3, R.drawable.ic_default_photo_woman_rect, false);
            // The frame is shown or hidden on every bind, so a recycled cell never keeps the frame
            // of an earlier theme.
            selectedView.setVisibility(data.isSelect ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindItemView(View convertView) {
            themeImage = (SimpleDraweeView) findView(R.id.iv_theme);
            selectedView = findView(R.id.view_theme_selected);
        }
    }
}
