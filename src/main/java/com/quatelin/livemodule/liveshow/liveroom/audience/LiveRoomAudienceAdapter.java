/*
 * Feeds a list of audience avatars to a RecyclerView, putting newly joined viewers at the front
 * and removing them by userId when they leave. Each row shows the avatar loaded at a fixed size,
 * plus a ticket icon when the viewer holds one. The size is computed once in the adapter and
 * handed to every holder as it is created. Row clicks are forwarded to the base class's item click
 * listener with the holder's position at tap time.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.DisplayUtil;

public class LiveRoomAudienceAdapter extends BaseRecyclerViewAdapter<AudienceInfoItem, LiveRoomAudienceAdapter.AudienceViewHolder> {

    private int avatarSize;

    public LiveRoomAudienceAdapter(Context context) {
        super(context);
        // 30 dp converted to pixels for the current screen density.
        this.avatarSize = DisplayUtil.dip2px(context, 30);
    }

    /**
     * New audience first; an audience already listed is not added again
     */
    public void addAudience(AudienceInfoItem item) {
        if (item == null) {
            return;
        }
        // Listed entries with a null userId are skipped, and a new item with a null userId never
        // matches, so it is always inserted.
        for (AudienceInfoItem listed : mList) {
            if (listed.userId != null && listed.userId.equals(item.userId)) {
                return;
            }
        }
        addData(0, item);
    }

    public void removeAudience(String userId) {
        // Only the first entry with that userId is removed; an unknown or null userId leaves the
        // list unchanged.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).userId != null && mList.get(i).userId.equals(userId)) {
                removeItem(i);
                return;
            }
        }
    }

    @Override
    public void convertViewHolder(AudienceViewHolder viewHolder, AudienceInfoItem item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public AudienceViewHolder getViewHolder(View view, int viewType) {
        return new AudienceViewHolder(view);
    }

    @Override
    public void initViewHolder(final AudienceViewHolder viewHolder) {
        viewHolder.setAvatarSize(this.avatarSize);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is looked up when the tap happens, not captured at bind time,
                    // so it stays correct after inserts at the front shift the rows.
                    mOnItemClickListener.onItemClick(view, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_room_audience;
    }

    static class AudienceViewHolder extends BaseViewHolder<AudienceInfoItem> {

        private SimpleDraweeView avatarView;
        private ImageView ticketIcon;
        private int avatarSize;

        public AudienceViewHolder(View itemView) {
            super(itemView);
        }

        public void setAvatarSize(int size){
            avatarSize = size;
        }

        @Override
        public void bindItemView(View view) {
            avatarView = (SimpleDraweeView) findView(R.id.item_live_room_audience_iv_icon);
            ticketIcon = (ImageView) findView(R.id.item_live_room_audience_iv_ticket);
        }

        @Override
        public void setData(AudienceInfoItem item, int position) {
            // GONE rather than INVISIBLE, so a row without a ticket does not reserve the icon's
            // space.
            ticketIcon.setVisibility(item.isHasTicket ? View.VISIBLE : View.GONE);

            FrescoLoadUtil.loadUrl(context, avatarView, item.photoUrl, avatarSize, R.drawable.ic_default_photo_man, true);
        }
    }
}
