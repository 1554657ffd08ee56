/*
 * Shows banner adverts as rounded photo cells loaded through FrescoLoadUtil from each item's image
 * URL. Clicks are wired on every bind rather than once per holder, and report the bound item and
 * its position to the listener given through setItemEventListener; they do nothing while it is
 * null.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.AdBannerAdvertItem;

public class LadylistBannerAdapter extends BaseRecyclerViewAdapter<AdBannerAdvertItem, LadylistBannerAdapter.ViewHolder> {
    public interface onItemEventListener{
        void onItemClicked(AdBannerAdvertItem item, int position);
    }
    private Context appContext;
    private LadylistBannerAdapter.onItemEventListener itemEventListener;


    public LadylistBannerAdapter(Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * A new listener replaces the old one on each bind, capturing this bind's item and position,
     * so a click reports the values from the last time the holder was bound.
     */
    @Override
    public void convertViewHolder(ViewHolder viewHolder, final AdBannerAdvertItem item, final int position) {
        viewHolder.setData(item, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != itemEventListener){
                    itemEventListener.onItemClicked(item, position);
                }
            }
        });
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * Left empty because click wiring happens per bind in convertViewHolder.
     */
    @Override
    public void initViewHolder(LadylistBannerAdapter.ViewHolder viewHolder) {

    }

    /**
     * The handler reads the field at click time, so setting it after binding still takes effect.
     */
    public void setItemEventListener(onItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_lady_list_banner_avatar;
    }

    public static class ViewHolder extends BaseViewHolder<AdBannerAdvertItem>{
        private SimpleDraweeView photoImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Sizes come from the 100dp and 6dp dimension resources converted to pixels via the item
         * view's context, and a gray color resource is passed alongside the URL.
         */
        @Override
        public void setData(AdBannerAdvertItem item, int position) {
            FrescoLoadUtil.loadUrl(itemView.getContext(), photoImage, item.image,
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp),
                    R.color.color_CFD0D1,
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp));
        }

        /**
         * setData needs this view, so it is null until this lookup runs.
         */
        @Override
        public void bindItemView(View view) {
            photoImage = findView(R.id.iv_photo);
        }
    }
}
