/*
 * Binds a list of premium videos into rows that show the cover, favorite state, online marker,
 * title, description, anchor name, age, duration and avatar. Tapping the heart flips the item's
 * interested flag in memory, sends the matching add or delete request and redraws that row.
 * Tapping the row goes to the registered listener, or opens the video detail screen if no listener
 * is set. Tapping the anchor area opens the anchor's profile. Rapid repeated taps on the row or
 * the anchor area are filtered.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorImageView;

import java.util.List;

/**
 * Adapter for RecyclerView to show Pv videos
 */
public class PVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnVideoClickedEventListener videoClickedListener;

    /**
     * The caller's list is stored as is, not copied, so getItemCount and binding read whatever the
     * caller's list holds at that moment.
     */
    private List<LSPremiumVideoInfoItem> videos;

    public PVideosAdapter(Context context, List<LSPremiumVideoInfoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * While no listener is set, row taps launch PremiumVideoDetailActivity directly.
     */
    public void setOnVideoClickedListener(OnVideoClickedEventListener listener) {
        this.videoClickedListener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates VideoViewHolder, so holders from this adapter
        // always pass this check.
        if (holder instanceof VideoViewHolder) {

            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            LSPremiumVideoInfoItem video = videos.get(position);
            // The cover is requested at the pixel size of the 180dp dimension.
            FrescoLoadUtil.loadUrl(videoViewHolder.coverImage, video.coverUrlPng,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_180dp));

            // The icon reflects isInterested as it is at bind time; the heart listener below
            // changes the flag and then rebinds the row to refresh it.
            videoViewHolder.favImage.setImageResource(video.isInterested? R.drawable.ic_pv_fav: R.drawable.ic_pv_unfav);
            videoViewHolder.favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips before the request is sent, so the icon changes without
                    // waiting for the server; the callbacks do nothing with the reply.
                    if (video.isInterested) {
                        video.isInterested = false;
                        //not fav
                        LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(video.videoId,  new OnDeleteInterestedPremiumVideoCallback() {
                            @Override
                            public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String userId) {

                            }
                        });
                    } else {
                        video.isInterested = true;
                        //fav
                        LiveRequestOperator.getInstance().AddInterestedPremiumVideo(video.videoId,  new OnAddInterestedPremiumVideoCallback() {
                            @Override
                            public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String userId) {

                            }
                        });
                    }
                    // Rebinds the row at the position captured when it was bound, so the icon line
                    // above reads the new flag.
                    notifyItemChanged(position);
                }
            });
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps on the same view id within a short window are ignored, which
                    // keeps a double tap from opening two screens.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        // A registered listener takes over navigation; the default launch runs
                        // only when none is set.
                        if (videoClickedListener != null) {
                            videoClickedListener.onVideoDetailClicked(video);
                        } else {
                            PremiumVideoDetailActivity.launch(context, video.videoId, video.anchorId);
                        }
                    }

                }
            });
            // GONE hides the marker and also frees its space when the anchor is offline.
            videoViewHolder.onlineImage.setVisibility(video.onlineStatus? View.VISIBLE: View.GONE);
            videoViewHolder.titleText.setText(video.title);
            videoViewHolder.descText.setText(video.description);
            videoViewHolder.nameText.setText(video.anchorNickname);
            // The age is shown with a suffix and no space, for example 25 becomes "25yrs".
            videoViewHolder.yearText.setText(video.anchorAge + "yrs");
            videoViewHolder.timeText.setVideoTimeText(video.duration);
            // The avatar is loaded at the pixel size of the 30dp dimension.
            videoViewHolder.anchorImage.loadPhotoUrl(video.anchorAvatarImg,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
            videoViewHolder.anchorMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        // Opens the anchor's profile on the Album tab, using the profile title
                        // string and the item's anchorId.
                        AnchorProfileActivity.start(context,
                                context.getResources().getString(R.string.live_webview_anchor_profile_title),
                                video.anchorId, false, AnchorProfileActivity.TagType.Album);
                    }
                }
            });
        }
    }

    /**
     * viewType is ignored because every row uses the same layout. The row is inflated with
     * attachToRoot false so that RecyclerView attaches it, while the parent still supplies the
     * layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pv_videos, parent, false);
        return new VideoViewHolder(view);
    }

    public interface OnVideoClickedEventListener {
        void onVideoDetailClicked(LSPremiumVideoInfoItem item);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverImage;
        public ImageView favImage;
        public ImageView playImage;
        public ImageView onlineImage;
        public TextView titleText;
        public TextView descText;
        public AnchorImageView anchorImage;
        public TextView nameText;
        public TextView yearText;
        public PremiumVideoTimeTextView timeText;
        public RelativeLayout anchorMsgLayout;

        public VideoViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_video);
            favImage = view.findViewById(R.id.img_fav);
            playImage = view.findViewById(R.id.img_play);
            onlineImage = view.findViewById(R.id.img_online);

            titleText = view.findViewById(R.id.tv_title);
            descText = view.findViewById(R.id.tv_des);
            nameText = view.findViewById(R.id.tv_name);
            yearText = view.findViewById(R.id.tv_year);
            timeText = view.findViewById(R.id.pv_time);
            anchorImage = view.findViewById(R.id.img_anchor);
            anchorMsgLayout = view.findViewById(R.id.rl_anchor_msg);
        }
    }
}
