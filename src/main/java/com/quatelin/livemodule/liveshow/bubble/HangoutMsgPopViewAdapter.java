/*
 * Binds BubbleMessage items into pop-up rows showing a countdown bar, avatars, a name and a
 * description. Avatar sizes come from HangoutPopLayoutHelper once at construction and are pushed
 * into each holder in initViewHolder, before setData uses them. Hangout messages get
 * emotion-rendered text, a visible small avatar and an orange bar; any other type gets formatter
 * text, no small avatar and a green bar. Taps on the progress bar go to the base class item-click
 * listener with the holder's position.
 */
package com.quatelin.livemodule.liveshow.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTextFormatter;
import com.quatelin.manager.LiveEmotionManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;

public class HangoutMsgPopViewAdapter extends BaseRecyclerViewAdapter<BubbleMessage, HangoutMsgPopViewAdapter.HangoutMsgPopViewHolder> {

    /**
     * setData relies on bindItemView having filled the view fields and on the adapter having set
     * the avatar and emoji sizes.
     */
    public static class HangoutMsgPopViewHolder extends BaseViewHolder<BubbleMessage> {

        private AnchorImageView bigAvatar;

        private AnchorImageView smallAvatar;

        private TextView nameView;

        private TextView descView;

        public TextView actionButton;

        /**
         * Public so the adapter can attach its click listener to the bar.
         */
        public ProgressBar progressBar;

        private int bigAvatarSize;

        private int smallAvatarSize;

        private int emojiSize;

        private LiveChatTextFormatter textFormatter;

        public HangoutMsgPopViewHolder(LiveChatTextFormatter textFormatter, View view) {
            super(view);
            this.textFormatter = textFormatter;
        }

        @Override
        public void setData(BubbleMessage item, int position) {
            nameView.setText(item.userName);
            // The bar spans 45000 from createTime, so createTime 1000 gives a window from 1000 to
            // 46000; HangoutPopLayoutHelper.getProgress turns that window into the bar value.
            progressBar.setProgress(HangoutPopLayoutHelper.getProgress(item.createTime, item.createTime + 45000));

            // Only Hangout takes this branch; any other type, null included, gets the chat
            // styling.
            if(item.type == BubbleMessageType.Hangout) {
                descView.setText(LiveEmotionManager.getInstance().buildEmotionText(context, item.description, emojiSize, emojiSize));
                actionButton.setText(R.string.Hand_out);
                smallAvatar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.pb_orange_bg));
            }else{
                descView.setText(textFormatter.format(item.description));
                actionButton.setText(R.string.Chat_now);
                smallAvatar.setVisibility(View.GONE);
                progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.pb_green_bg));
            }

            // Both avatars are reset to the placeholder first, so a recycled row never keeps the
            // previous item's photo when the new URL is empty.
            bigAvatar.setImageResource(R.drawable.ic_default_photo_woman_rect);
            smallAvatar.setImageResource(R.drawable.ic_default_photo_woman_rect);

            // A photo loads only for a non-empty URL; otherwise the placeholder set above stays.
            if (!TextUtils.isEmpty(item.bigPhotoUrl)) {
                bigAvatar.loadPhotoUrl(item.bigPhotoUrl, bigAvatarSize);
            }
            if (!TextUtils.isEmpty(item.smallPhotoUrl)) {
                smallAvatar.loadPhotoUrl(item.smallPhotoUrl, smallAvatarSize);
            }
        }

        public void setEmojiSize(int emojiSize) {
            this.emojiSize = emojiSize;
        }

        @Override
        public void bindItemView(View view) {
            bigAvatar = (AnchorImageView) findView(R.id.item_hang_out_msg_pop_iv_user_big);
            smallAvatar = (AnchorImageView) findView(R.id.item_hang_out_msg_pop_iv_user_small);
            nameView = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name);
            descView = (TextView) findView(R.id.item_hang_out_msg_pop_tv_desc);
            actionButton = (TextView) findView(R.id.item_hang_out_msg_pop_tv_hang_out);
            progressBar = (ProgressBar) findView(R.id.item_hang_out_msg_pop_pb);
            // Max 100 with the secondary progress at 100 keeps the secondary layer filling the
            // whole track behind the primary progress.
            progressBar.setMax(100);
            progressBar.setSecondaryProgress(100);
        }

        public void setAvatarSizes(int bigAvatarSize, int smallAvatarSize) {
            this.bigAvatarSize = bigAvatarSize;
            this.smallAvatarSize = smallAvatarSize;
        }
    }

    private HangoutPopLayoutHelper layoutHelper;

    private int bigAvatarSize;
    private int smallAvatarSize;

    private int emojiSize;

    private LiveChatTextFormatter emojiFormatter;

    public HangoutMsgPopViewAdapter(Context context, HangoutPopLayoutHelper layoutHelper) {
        super(context);
        this.layoutHelper = layoutHelper;
        bigAvatarSize = layoutHelper.getBigAvatarSize();
        smallAvatarSize = layoutHelper.getSmallAvatarSize();

        // 12dp in pixels, shared by the text formatter and by every holder for emotion images.
        emojiSize = DisplayUtil.dip2px(context, 12);

        emojiFormatter = new LiveChatTextFormatter(context, emojiSize, emojiSize);
    }

    @Override
    public void convertViewHolder(HangoutMsgPopViewHolder holder, BubbleMessage item, int position) {
        holder.setData(item, position);
    }

    @Override
    public HangoutMsgPopViewHolder getViewHolder(View view, int viewType) {
        // Every holder gets the same formatter instance.
        return new HangoutMsgPopViewHolder(emojiFormatter, view);
    }

    @Override
    public void initViewHolder(final HangoutMsgPopViewHolder holder) {
        // The helper lays out the row before the holder receives its sizes.
        layoutHelper.bindItemLayout(holder.itemView);

        holder.setAvatarSizes(bigAvatarSize, smallAvatarSize);

        holder.setEmojiSize(emojiSize);

        // Only the progress bar takes clicks; the position is read at click time, so it matches
        // the item even after rows shift.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item-click listener set, taps are ignored.
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        // One layout serves every view type.
        return R.layout.item_hangout_msg_pop_view;
    }
}
