/*
 * Binds a list of album items to a RecyclerView and gives each position one of four row kinds: a
 * text card, a locked placeholder, an unlocked photo, or a trailing "more" cell. getItemViewType
 * picks the kind from the flag set by setEndState and from each item's type and isCanWatch fields.
 * onCreateViewHolder inflates the layout for that kind, and onBindViewHolder identifies the holder
 * by its class before loading its image through FrescoLoadUtil. Taps go to the optional
 * onItemEventListener.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.LSAnchorAlbumType;

import java.util.List;

/**
 * Anchor主页-相册展示adapter
 */
public class AnchorAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals of these constants serve as RecyclerView view-type ids: getItemViewType returns
     * them and onCreateViewHolder compares against them.
     */
    private enum ViewType {
        Text,
        Lock,
        UnLock,
        End
    }
    private Context context;

    private List<AnchorAlbumItem> items;

    /**
     * When true, the last list item is drawn as the "more" cell instead of its normal kind, and
     * endCount is shown on that cell as "+N".
     */
    private boolean showEnd = false;
    private int endCount = 0;

    /**
     * onItemClicked fires for a tap anywhere on any row, including the end cell; onEndItemClicked
     * fires only for the "more" area of the end cell.
     */
    public interface onItemEventListener {
        void onItemClicked(AnchorAlbumItem item, int position);
        void onEndItemClicked();
    }

    private onItemEventListener itemEventListener;

    public AnchorAlbumAdapter(Context context, List<AnchorAlbumItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemEventListener(onItemEventListener listener) {
        this.itemEventListener = listener;
    }

    /**
     * 设置结尾状态
     * @param showEnd : true - 最后一项显示为“更多”项 false - 不显示“更多”项
     * @param endCount : 更多项数量
     */
    public void setEndState(boolean showEnd, int endCount) {
        // Only stores the values and does not notify the adapter, so rows show the new state only
        // when they are bound again.
        this.showEnd = showEnd;
        this.endCount = endCount;
    }

    @Override
    public int getItemCount() {
        // The "more" cell is not an extra row: the count equals the list size, and with showEnd
        // the last real item takes the end cell's place.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: end position, then text type, then lock. For example, with 5
        // items and showEnd true, position 4 is End even if it is a word item; a word item
        // elsewhere is Text; a non-word item with isCanWatch false is Lock; anything else is
        // UnLock.
        if(showEnd && (position == items.size() -1)){
            return ViewType.End.ordinal();
        }else if (items.get(position).type == LSAnchorAlbumType.word) {
            return ViewType.Text.ordinal();
        } else if (!items.get(position).isCanWatch) {
            return ViewType.Lock.ordinal();
        }
        return ViewType.UnLock.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AnchorAlbumItem item = items.get(position);
        if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder)holder;
            // Text cards use a local drawable, fileDescBgResId, as the background and show
            // fileDesc over it.
            FrescoLoadUtil.loadRes(textHolder.image, item.fileDescBgResId);
            textHolder.desc.setText(item.fileDesc);
        } else if (holder instanceof LockViewHolder) {
            LockViewHolder lockHolder = (LockViewHolder)holder;
            // Locked rows always show the same fixed lock drawable, and the item's imgUrl is not
            // loaded.
            FrescoLoadUtil.loadRes(lockHolder.image, R.drawable.bg_anchor_profile_ablum_lock);
        } else if (holder instanceof EndViewHolder) {
            EndViewHolder endHolder = (EndViewHolder)holder;
            // The end cell keeps the look of the item it replaces: a word item shows its
            // background drawable, and any other item shows its remote image requested at 100dp.
            if(item.type == LSAnchorAlbumType.word) {
                FrescoLoadUtil.loadRes(endHolder.image, item.fileDescBgResId);
            }else{
                FrescoLoadUtil.loadUrl(endHolder.image, item.imgUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp));
            }

            // Only moreLayout reports onEndItemClicked; taps elsewhere on the end cell reach the
            // itemView listener set below.
            endHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemEventListener != null){
                        itemEventListener.onEndItemClicked();
                    }
                }
            });
            // With endCount 3 the label reads "+3"; for zero or less the label is not touched
            // here.
            if(endCount > 0){
                endHolder.moreText.setText("+" + endCount);
            }
        } else {
            // Only UnLock rows reach this branch; they load imgUrl at the 100dp dimension.
            UnLockViewHolder unlockHolder = (UnLockViewHolder)holder;
            FrescoLoadUtil.loadUrl(unlockHolder.image, item.imgUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp));
        }
        // Every row reports the bound item together with the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onItemClicked(item, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to its own layout, and any id other than Text, Lock or End falls
        // through to the unlocked layout.
        if (viewType == ViewType.Text.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_text_item, null);
            return new TextViewHolder(view);
        } else if (viewType == ViewType.Lock.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_lock_item, null);
            return new LockViewHolder(view);
        } else if (viewType == ViewType.End.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_end_item, null);
            return new EndViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_unlock_item, null);
            return new UnLockViewHolder(view);
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView desc;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
            desc = itemView.findViewById(R.id.tv_des);
        }
    }

    private class LockViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;

        public LockViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
        }
    }

    private class EndViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public LinearLayout moreLayout;
        public TextView moreText;

        public EndViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
            moreLayout = itemView.findViewById(R.id.ll_more);
            moreText = itemView.findViewById(R.id.tv_more);
        }
    }

    private class UnLockViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;

        public UnLockViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
        }
    }
}
