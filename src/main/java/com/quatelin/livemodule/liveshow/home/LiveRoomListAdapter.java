/*
 * Turns a list of LiveRoomListItem entries into cards that show the name, the follow state and the
 * two voucher icons. Each bind sets four click handlers. The card itself navigates straight away:
 * it opens a public room url through UrlHandler when isLive is true, and the anchor profile on its
 * album tab otherwise. Taps on follow, call and say-hi are passed to the listener set through
 * setOnLiveRoomListEventListener, and the adapter changes no item state itself. The list is read
 * at bind time, so changes to it show only after the owner notifies the adapter.
 */
package com.quatelin.livemodule.liveshow.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

import java.util.List;

/**
 * Anchor cards of the featured list: name, follow, call and say hi; a card opens her room while she is
 * live, else her profile.
 */
public class LiveRoomListAdapter extends RecyclerView.Adapter<LiveRoomListAdapter.LiveRoomViewHolder> {

    /**
     * Callbacks for the three icon taps; each receives the item that was bound to the card when
     * its listeners were last set.
     */
    public interface onLiveRoomListEventListener {
        void onCallClicked(LiveRoomListItem liveRoomItem);

        void onSayHiClicked(LiveRoomListItem liveRoomItem);

        void onFavClicked(LiveRoomListItem liveRoomItem);
    }

    private Context context;
    private List<LiveRoomListItem> list;
    /**
     * Stays null until setOnLiveRoomListEventListener is called; until then, taps on follow, call
     * and say-hi do nothing.
     */
    private onLiveRoomListEventListener listener;

    public LiveRoomListAdapter(Context context, List<LiveRoomListItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnLiveRoomListEventListener(onLiveRoomListEventListener listener) {
        this.listener = listener;
    }

    @Override
    public LiveRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_list, parent, false);
        return new LiveRoomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LiveRoomViewHolder holder, int position) {
        // The item is final so the anonymous listeners below capture the item bound now; a
        // recycled holder gets fresh listeners on its next bind.
        final LiveRoomListItem item = list.get(position);
        holder.nameText.setText(item.nickName);
        // Shows isFollow as it is at bind time; after a follow toggle, the owner must update the
        // item and rebind the position for the icon to change.
        holder.followIcon.setImageResource(item.isFollow ? R.drawable.ic_recommand_follow : R.drawable.ic_recommand_unfollow);
        holder.publicVoucherIcon.setVisibility(item.isHasPublicVoucherFree ? View.VISIBLE : View.GONE);
        holder.privateVoucherIcon.setVisibility(item.isHasPrivateVoucherFree ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // her public room while she is live, else her profile
                if (item.isLive) {
                    new UrlHandler(context).handleUrl(LiveUrlBuilder.createPublicLiveRoomUrl(item.userId, item.nickName, ""));
                } else {
                    // A card of an anchor who is not live opens her profile on the Album tab, with
                    // her current follow state passed along.
                    AnchorProfileActivity.start(context, item.nickName, item.userId, item.isFollow, AnchorProfileActivity.TagType.Album);
                }
            }
        });
        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavClicked(item);
                }
            }
        });
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClicked(item);
                }
            }
        });
        holder.sayHiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSayHiClicked(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly
        // here.
        return list.size();
    }

    protected class LiveRoomViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView followIcon;
        public ImageView callIcon;
        public ImageView sayHiIcon;
        public ImageView publicVoucherIcon;
        public ImageView privateVoucherIcon;

        public LiveRoomViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvName);
            followIcon = itemView.findViewById(R.id.ivFollow);
            callIcon = itemView.findViewById(R.id.ivCall);
            sayHiIcon = itemView.findViewById(R.id.ivSayHi);
            publicVoucherIcon = itemView.findViewById(R.id.ivPublicVoucher);
            privateVoucherIcon = itemView.findViewById(R.id.ivPrivateVoucher);
        }
    }
}
