/*
 * Lists VSVideoListItem videos through the hooks of BaseRecyclerViewAdapter that it overrides.
 * getLayoutId names the row layout, getViewHolder wraps a view, initViewHolder attaches click
 * listeners, and convertViewHolder passes each item to the holder's setData. Card and favourite
 * taps report only a position to the registered listener, which must look up the item and change
 * its state itself.
 */
package com.quatelin.dating.videoshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.request.item.VSVideoListItem;

import helper.HelpPageOpener;

public class VideoShowAnchorListAdapter extends BaseRecyclerViewAdapter<VSVideoListItem, VideoShowAnchorListAdapter.AnchorViewHolder> {
    private OnAnchorListOperaListener listener;

    public VideoShowAnchorListAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(AnchorViewHolder holder, VSVideoListItem obj, int position) {
        holder.setData(obj, position);
    }

    @Override
    public AnchorViewHolder getViewHolder(View view, int viewType) {
        return new AnchorViewHolder(view);
    }

    @Override
    public void initViewHolder(final AnchorViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(listener != null){
                    listener.onItemClick(getPosition(holder));
                }
            }
        });
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onFavClick(getPosition(holder));
                }
            }
        });
    }

    /**
     * Can be set or replaced at any time, since the click handlers read this field only when
     * tapped.
     */
    public void setOnAnchorListOperaListener(OnAnchorListOperaListener l){
        this.listener = l;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_premium_video_detail_anchor_list_qn;
    }

    static class AnchorViewHolder extends BaseViewHolder<VSVideoListItem> {
        private SimpleDraweeView thumbnail;
        private PremiumVideoTimeTextView videoTime;
        private TextView titleText;
        private TextView descText;
        private ImageView favIcon;

        public AnchorViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(VSVideoListItem data, int position) {
            titleText.setText(data.title);
            descText.setText(data.description);
            videoTime.setVideoTimeText(data.time);
            HelpPageOpener.loadThumbnail(context, thumbnail, data.thumbURL);
            HelpPageOpener.updateFavIcon(favIcon, data.isInterested);
        }

        @Override
        public void bindItemView(View view) {
            thumbnail = (SimpleDraweeView) findView(R.id.iv_image);
            videoTime = (PremiumVideoTimeTextView) findView(R.id.tv_time);
            titleText = (TextView) findView(R.id.tv_title);
            descText = (TextView) findView(R.id.tv_desc);
            favIcon = (ImageView) findView(R.id.iv_fav);
            videoTime.useLightBackground();
        }
    }

    public interface OnAnchorListOperaListener{
        void onItemClick(int position);
        void onFavClick(int position);
    }
}
