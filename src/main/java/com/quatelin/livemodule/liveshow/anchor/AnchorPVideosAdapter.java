/*
 * Lists premium videos as cards with a cover, title, description, duration and a favourite toggle.
 * Tapping the heart flips isInterested on the item in the list at once, sends an add or delete
 * request through LiveRequestOperator, and redraws that row. Tapping the card, with fast double
 * taps filtered out, passes the item to OnVideoClickedEventListener.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.List;

/**
 * Anchor Profile 高级视频Adapter
 */
public class AnchorPVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Single callback used to open a video's detail.
     */
    public interface OnVideoClickedEventListener {
        void onVideoDetailClicked(LSPremiumVideoInfoItem videoitem);
    }

    private Context context;
    private List<LSPremiumVideoInfoItem> videos;
    private OnVideoClickedEventListener listener;

    public AnchorPVideosAdapter(Context context, List<LSPremiumVideoInfoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnVideoClickedEventListener(OnVideoClickedEventListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        // One row per video, with no header or footer rows.
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // onCreateViewHolder only ever returns VideoViewHolder, so this check passes for every
        // row.
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoHolder = (VideoViewHolder)holder;
            final LSPremiumVideoInfoItem videoItem = videos.get(position);
            // The cover is requested at the 180dp dimension.
            FrescoLoadUtil.loadUrl(videoHolder.cover, videoItem.coverUrlPng, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_180dp));
            // The icon is set on every bind from the current flag, so a recycled row does not keep
            // another video's state.
            videoHolder.favIcon.setImageResource(videoItem.isInterested? R.drawable.ic_pv_fav : R.drawable.ic_pv_unfav);
            videoHolder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag changes locally before the request is sent, so the icon updates at
                    // once. For example, if isInterested is true, it becomes false,
                    // DeleteInterestedPremiumVideo is sent with videoId, and the row rebinds with
                    // ic_pv_unfav.
                    if (videoItem.isInterested) {
                        videoItem.isInterested = false;
                        LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(videoItem.videoId, new OnDeleteInterestedPremiumVideoCallback() {
                            @Override
                            public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                            }
                        });
                    } else {
                        videoItem.isInterested = true;
                        LiveRequestOperator.getInstance().AddInterestedPremiumVideo(videoItem.videoId, new OnAddInterestedPremiumVideoCallback() {
                            @Override
                            public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                            }
                        });
                    }
                    // Rebinding this row reads isInterested again and swaps the icon; position is
                    // the value from the bind that created this listener, and the lint check for
                    // that is suppressed on the method.
                    notifyItemChanged(position);
                }
            });
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDoubleClick is keyed by the view id, so repeated taps in quick
                    // succession are dropped before they reach the listener.
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        if (listener != null) {
                            listener.onVideoDetailClicked(videoItem);
                        }
                    }
                }
            });
            videoHolder.title.setText(videoItem.title);
            videoHolder.description.setText(videoItem.description);
            // The custom time view formats the raw duration itself.
            videoHolder.timeText.setVideoTimeText(videoItem.duration);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the XML layout params apply and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_anchor_profile_videos,
                parent,
                false);
        return new VideoViewHolder(view);
    }

    /**
     * Static holder that caches the card's child views, found once by id.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView cover;
        public ImageView favIcon;
        public ImageView playIcon;
        public TextView title;
        public TextView description;
        public PremiumVideoTimeTextView timeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_video);
            favIcon = itemView.findViewById(R.id.img_fav);
            playIcon = itemView.findViewById(R.id.img_play);
            title = itemView.findViewById(R.id.tv_title);
            description = itemView.findViewById(R.id.tv_des);
            timeText = itemView.findViewById(R.id.pv_time);
        }
    }
}
