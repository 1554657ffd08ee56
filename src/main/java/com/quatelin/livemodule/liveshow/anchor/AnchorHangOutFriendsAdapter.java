/*
 * Shows hang-out anchor avatars, each with a button, on top of BaseRecyclerViewAdapter, which asks
 * this class for a layout id, a holder and per-holder setup. The constructor resolves a 60dp pixel
 * size once. initViewHolder passes that size to each holder and wires its button to
 * mOnItemClickListener, and setData loads the avatar photo at that size.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * Anchor主页hang out 朋友圈adapter
 */
public class AnchorHangOutFriendsAdapter extends BaseRecyclerViewAdapter<HangoutAnchorInfoItem, AnchorHangOutFriendsAdapter.ViewHolderHangOut> {

    /**
     * Pixel value of 60dp, read once in the constructor and used as the requested load size for
     * every avatar.
     */
    private int itemSize = 0;
    public AnchorHangOutFriendsAdapter(Context context) {
        super(context);
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp);
    }

    @Override
    public void convertViewHolder(AnchorHangOutFriendsAdapter.ViewHolderHangOut holder, HangoutAnchorInfoItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public AnchorHangOutFriendsAdapter.ViewHolderHangOut getViewHolder(View view, int viewType) {
        return new AnchorHangOutFriendsAdapter.ViewHolderHangOut(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this same layout.
        return R.layout.item_live_anchor_profile_hang_out_friends;
    }

    /**
     * 初始化item View
     *
     * @param holder
     */
    @Override
    public void initViewHolder(final AnchorHangOutFriendsAdapter.ViewHolderHangOut holder) {
        // setData reads the stored size; until it is set, imageSize stays 0.
        holder.setImageSize(itemSize);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button reports clicks, not the whole row, and the position is looked up
                // when the click happens rather than fixed at setup.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    public static class ViewHolderHangOut extends BaseViewHolder<HangoutAnchorInfoItem> {
        public AnchorImageView avatar;
        public Button button;
        private int imageSize;

        public ViewHolderHangOut(View itemView) {
            super(itemView);
        }

        public void setImageSize(int size){
            imageSize = size;
        }
        /**
         * avatar comes from bindItemView and loads photoUrl at the size stored by setImageSize.
         */
        @Override
        public void setData(HangoutAnchorInfoItem item, int position) {
            avatar.loadPhotoUrl(item.photoUrl, imageSize);
        }

        /**
         * Looks up the avatar and button by id inside the item layout.
         */
        @Override
        public void bindItemView(View view) {
            avatar = (AnchorImageView) findView(R.id.img_friend);
            button = (Button) findView(R.id.btn_friend);
        }
    }
}
