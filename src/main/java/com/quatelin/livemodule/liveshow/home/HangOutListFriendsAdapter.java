/*
 * Shows a list of hangout anchor items, each row showing a photo and a button, and passes the
 * tapped row's item to an optional listener. The base adapter's hooks supply the row layout and
 * the holder. The holder looks up its views in bindItemView and fills them in setData.
 */
package com.quatelin.livemodule.liveshow.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class HangOutListFriendsAdapter extends BaseRecyclerViewAdapter<HangoutAnchorInfoItem, HangOutListFriendsAdapter.ViewHolderHangOut> {
    private Context context;
    private OnHangOutListFriendsItemEventListener itemEventListener;

    public HangOutListFriendsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void convertViewHolder(ViewHolderHangOut holder, HangoutAnchorInfoItem item, int position) {
        // All per-row binding is left to the holder, which also receives the position.
        holder.setData(item, position);
    }

    @Override
    public ViewHolderHangOut getViewHolder(View itemView, int viewType) {
        return new ViewHolderHangOut(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_hang_out_list_friends;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViewHolder(ViewHolderHangOut holder) {

    }

    protected class ViewHolderHangOut extends BaseViewHolder<HangoutAnchorInfoItem> {
        public SimpleDraweeView imgFriend;
        public Button btnFriend;

        public ViewHolderHangOut(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final HangoutAnchorInfoItem anchorInfoItem, int position) {
            // Turns 60dp into pixels for the current screen density and passes that as the photo's
            // load width.
            int width = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp);
            FrescoLoadUtil.loadUrl(imgFriend, anchorInfoItem.photoUrl, width);

            // Each bind replaces the button's previous listener, so a recycled row reports the
            // item it currently shows, not an earlier one.
            btnFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is optional, so clicks do nothing until setItemEventListener is
                    // called.
                    if(itemEventListener != null) {

                        itemEventListener.onFriendClicked(anchorInfoItem);
                    }
                }
            });
        }

        @Override
        public void bindItemView(final View view) {
            imgFriend = (SimpleDraweeView) findView(R.id.img_friend);
            btnFriend = (Button) findView(R.id.btn_friend);
            // The default woman photo is set once when the views are found, not on every bind.
            FrescoLoadUtil.setHierarchy(context, imgFriend, R.drawable.ic_default_photo_woman, true);
        }

    }

    /**
     * 设置HangOut列表好友事件监听回调
     */
    public void setItemEventListener(OnHangOutListFriendsItemEventListener listener){
        // The field is read at click time, so a new listener also applies to rows already on
        // screen.
        itemEventListener = listener;
    }

    /**
     * HangOut列表好友点击事件
     */
    public interface OnHangOutListFriendsItemEventListener{

        void onFriendClicked(HangoutAnchorInfoItem anchorInfoItem);
    }

}
