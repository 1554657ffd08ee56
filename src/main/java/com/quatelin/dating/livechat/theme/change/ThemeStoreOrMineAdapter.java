/*
 * Binds theme items to two-column grid cards, each showing a thumbnail, a title and an optional
 * sale or new badge. Size values are worked out once in the constructor and handed to each holder
 * in initViewHolder; setData then passes them to FrescoLoadUtil.loadUrl together with the
 * thumbnail URL from ThemeItemManager. Card taps go to the click listener set on the adapter.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.manager.ThemeItemManager;
import com.quatelin.request.item.ThemeItem;

public class ThemeStoreOrMineAdapter extends BaseRecyclerViewAdapter<ThemeItem, ThemeStoreOrMineAdapter.ThemeItemHolder> {

    private int itemWidth;
    private int itemSpacing;

    public ThemeStoreOrMineAdapter(Context context) {
        super(context);
        // Half the screen width fits the two-column grid; for example, a 1080 px wide screen gives
        // 540.
        itemWidth = DisplayUtil.getScreenWidth(context) / 2;
        // This 2 dp value is passed to each holder through setImageHeight.
        itemSpacing = DisplayUtil.dip2px(context, 2);
    }

    @Override
    public void convertViewHolder(ThemeItemHolder holder, ThemeItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public ThemeItemHolder getViewHolder(View itemView, int viewType) {
        return new ThemeItemHolder(itemView);
    }

    @Override
    public void initViewHolder(final ThemeItemHolder holder) {
        holder.setImageWidth(itemWidth);
        holder.setImageHeight(itemSpacing);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_theme_store_or_mine;
    }

    static class ThemeItemHolder extends BaseViewHolder<ThemeItem> {

        private SimpleDraweeView imageView;
        private TextView tagView;
        private TextView descView;
        private int imageWidth;
        private int imageHeight;

        public ThemeItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ThemeItem data, int pos) {
            // A sale badge takes precedence over a new badge; with neither, the badge is hidden so
            // a recycled card does not keep an old one.
            if(data.isSale){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(context.getString(R.string.theme_store_sale));
            }else if(data.isNew){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(context.getString(R.string.theme_store_new));
            }else{
                tagView.setVisibility(View.GONE);
            }
            descView.setText(data.title);

            String url = ThemeItemManager.getInstance().getThemeThumbUrl(data.themeId);
            // imageWidth and imageHeight come from initViewHolder, so they are set before setData
            // runs.
            FrescoLoadUtil.loadUrl(context, imageView, url, imageWidth, R.color.white,false,imageHeight,imageHeight,0f,0f);
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        @Override
        public void bindItemView(View itemView) {
            imageView = (SimpleDraweeView) findView(R.id.ivImg);
            tagView = (TextView) findView(R.id.btnMost);
            descView = (TextView) findView(R.id.tvDes);
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }
    }

}
