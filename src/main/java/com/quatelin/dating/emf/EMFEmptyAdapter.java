/*
 * Adapter for the grid of recommended ladies shown in the empty EMF state. The base adapter takes
 * the cell layout from getLayoutId and holders from getViewHolder. It passes each item to
 * convertViewHolder, which hands it to ItemViewHolder.setData to fill the photo, online marker and
 * "name, age" label. Taps are wired in initViewHolder.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.item.LadySmartMatchesItem;

public class EMFEmptyAdapter extends BaseRecyclerViewAdapter<LadySmartMatchesItem, EMFEmptyAdapter.ItemViewHolder> {
    public EMFEmptyAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ItemViewHolder holder, LadySmartMatchesItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public ItemViewHolder getViewHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    public void initViewHolder(final ItemViewHolder holder) {
        // The position is read through getPosition(holder) when the tap happens instead of being
        // captured here, so a holder that is later rebound to another item still reports the right
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped silently until a listener is set, as EMFEmptyView does.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_empty;
    }


    /**
     * bindItemView looks up and caches the three child views, and setData fills them for each
     * bound item.
     */
    static class ItemViewHolder extends BaseViewHolder<LadySmartMatchesItem> {

        private SimpleDraweeView photoView;
        private View onlineView;
        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            photoView = (SimpleDraweeView) findView(R.id.iv_pic);
            onlineView = findView(R.id.iv_online);
            nameView = (TextView) findView(R.id.tv_name);
        }

        @Override
        public void setData(LadySmartMatchesItem item, int position) {
            // Corner radius of 4dp, turned into a pixel value for the rounded photo.
            int radius = DisplayUtil.dip2px(context, 4.0F);
            // The image is requested at half the screen width, matching the two-column grid in
            // EMFEmptyView. The default woman drawable is passed to the loader along with the URL.
            FrescoLoadUtil.loadUrl(context, photoView, item.photoURL,
                    DisplayUtil.getScreenWidth(context) / 2, R.drawable.ic_ladylist_woman_default, radius);
            // The marker is shown only for the Online status, and every other status uses GONE, so
            // it takes no space.
            onlineView.setVisibility(item.onlineStatus == RequestEnum.OnlineStatus.Online ? View.VISIBLE : View.GONE);
            // Joins the first name and age with a comma, for example an age of 30 gives "<name>,
            // 30".
            nameView.setText(item.firstname + ", " + item.age);
        }
    }
}
