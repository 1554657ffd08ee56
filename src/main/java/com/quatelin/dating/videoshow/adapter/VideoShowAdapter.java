/*
 * Renders a list of VSVideoListItem entries as RecyclerView cards, each showing the thumbnail,
 * title, description, anchor name and avatar, duration and online state. Tapping a card opens the
 * video's detail, through the registered listener if there is one and otherwise by launching
 * VideoShowDetailActivity. The favourite icon toggles the item's isInterested flag in place, sends
 * a save or remove request through RequestOperator, then re-binds that row. The showActionButtons
 * flag, fixed at construction, chooses for every row between cam/chat/mail action icons picked by
 * cam and online status, or an age label.
 */
package com.quatelin.dating.videoshow.adapter;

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
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.List;

public class VideoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<VSVideoListItem> videoList;
    /**
     * True shows the cam/chat/mail tags and hides the age label; false hides all three tags and
     * shows the age.
     */
    private boolean showActionButtons;
    /**
     * Optional; while it is null, a card tap launches the detail screen directly.
     */
    private OnVideoClickedEventListener videoClickListener;

    /**
     * The list is stored, not copied, so callers that change it afterwards must call one of the
     * adapter's notify methods for the rows to update.
     */
    public VideoShowAdapter(Context c, List<VSVideoListItem> list, boolean showActionButtons){
        context = c;
        videoList = list;
        this.showActionButtons = showActionButtons;
    }

    public void setVideoClickListener(OnVideoClickedEventListener listener){
        this.videoClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or this throws.
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder creates only VideoHolder, so this check passes for every holder this
        // adapter makes.
        if(viewHolder instanceof VideoHolder){
            final VideoHolder holder = (VideoHolder)viewHolder;
            // The click listeners below capture this item and position, so every bind replaces
            // them with ones for the row's current item.
            final VSVideoListItem list = videoList.get(position);

            // Loads thumbURL at the 180dp dimension, passing the color_D8D8D8 resource along with
            // it.
            FrescoLoadUtil.loadUrl(context, holder.thumbnail, list.thumbURL,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_180dp), R.color.color_D8D8D8, false );

            holder.favIcon.setImageResource(list.isInterested ? R.drawable.ic_vs_fav : R.drawable.ic_vs_unfav);
            holder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the item itself before the request is sent, so the
                    // re-bind below shows the new icon at once.
                    if(list.isInterested){
                        list.isInterested = false;
                        RequestOperator.getInstance().RemoveVideo(list.videoId, new OnVSRemoveVideoCallback() {
                            @Override
                            public void OnVSRemoveVideo(boolean success, String errno, String errmsg) {

                            }
                        });
                    }else{
                        list.isInterested = true;
                        RequestOperator.getInstance().SaveVideo(list.videoId, new OnVSSaveVideoCallback() {
                            @Override
                            public void OnVSSaveVideo(boolean success, String errno, String errmsg) {

                            }
                        });
                    }

                    // Re-binding runs this method again, which picks ic_vs_fav or ic_vs_unfav from
                    // the toggled flag.
                    notifyItemChanged(position);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored when ButtonUtils reports a fast double click for this
                    // view's id.
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        // A registered listener takes priority, and the default launch then does
                        // not happen.
                        if (videoClickListener != null) {
                            videoClickListener.onVideoDetailClicked(list);
                        } else {
                            VideoShowDetailActivity.launch(context, list.videoId, list.womanId);
                        }
                    }

                }
            });

            // GONE rather than INVISIBLE, so an offline anchor leaves no empty gap in the layout.
            holder.onlineIcon.setVisibility(list.isOnlineStatus ? View.VISIBLE : View.GONE);
            holder.titleText.setText(list.title);
            holder.descText.setText(list.description);
            holder.nameText.setText(list.firstname);
            holder.videoTime.setVideoTimeText(list.time);
            holder.anchorAvatar.loadPhotoUrl(list.photoURL, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));

            holder.anchorMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        LadyDetailActivity.launch(context, list.womanId, true, false );
                    }

                }
            });

            // isCamStatus is checked before isOnlineStatus. An item with both set shows cam and
            // chat. One that is online but not on cam shows chat and mail. One with neither shows
            // only mail.
            if (showActionButtons) {
                holder.yearText.setVisibility(View.GONE);

                if(list.isCamStatus ){
                    holder.camTag.setVisibility(View.VISIBLE);
                    holder.chatTag.setVisibility(View.VISIBLE);
                    holder.mailTag.setVisibility(View.GONE);
                }else if(list.isOnlineStatus ){
                    holder.camTag.setVisibility(View.GONE);
                    holder.chatTag.setVisibility(View.VISIBLE);
                    holder.mailTag.setVisibility(View.VISIBLE);
                }else{
                    holder.camTag.setVisibility(View.GONE);
                    holder.chatTag.setVisibility(View.GONE);
                    holder.mailTag.setVisibility(View.VISIBLE);
                }

                // These listeners are set only in this branch; in the other branch all three tags
                // are GONE and cannot be tapped.
                holder.camTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerCallActivity.launchAnswer(context, list.womanId,list.firstname);
                    }
                });

                holder.chatTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivity.launchChat(context, list.womanId,list.firstname,list.photoURL);
                    }
                });

                holder.mailTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the mail editor for this woman with ReplyType.DEFAULT and three
                        // empty string arguments.
                        EMFEditActivity.start(context, list.womanId, RequestJniEMF.ReplyType.DEFAULT,"","","");
                    }
                });

            } else {
                // Every tag's visibility is set in both branches because holders are recycled;
                // leaving one out would keep the state of the row the holder showed before.
                holder.yearText.setVisibility(View.VISIBLE);
                holder.camTag.setVisibility(View.GONE);
                holder.chatTag.setVisibility(View.GONE);
                holder.mailTag.setVisibility(View.GONE);

                // For example, an age of 25 gives "25yrs".
                holder.yearText.setText(list.age + "yrs");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, while attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_show_videos, viewGroup, false);
        return new VideoHolder(view);
    }

    /**
     * Looks up each child view once per holder, so binding does no findViewById calls.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public ImageView favIcon;
        public ImageView playIcon;
        public ImageView onlineIcon;
        public TextView titleText;
        public TextView descText;
        public TextView nameText;
        public TextView yearText;
        public PremiumVideoTimeTextView videoTime;

        public LadyCircleImageView anchorAvatar;
        public RelativeLayout anchorMsgLayout;

        public ImageView chatTag;
        public ImageView camTag;
        public ImageView mailTag;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.iv_video);
            favIcon = (ImageView) itemView.findViewById(R.id.img_fav);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play);
            onlineIcon = (ImageView) itemView.findViewById(R.id.img_online);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descText = (TextView) itemView.findViewById(R.id.tv_des);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            yearText = (TextView) itemView.findViewById(R.id.tv_year);
            videoTime = (PremiumVideoTimeTextView) itemView.findViewById(R.id.pv_time);
            // The style is applied once here, not on each bind, since it does not depend on the
            // item.
            videoTime.useLightBackground();

            anchorAvatar = (LadyCircleImageView) itemView.findViewById(R.id.img_anchor);
            anchorMsgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_anchor_msg);

            chatTag = (ImageView) itemView.findViewById(R.id.img_chat_tag);
            camTag = (ImageView) itemView.findViewById(R.id.img_cam_tag);
            mailTag = (ImageView) itemView.findViewById(R.id.img_mail_tag);
        }
    }

    /**
     * Lets a host handle card taps itself in place of the default detail launch.
     */
    public interface OnVideoClickedEventListener {
        void onVideoDetailClicked(VSVideoListItem videoInfo);
    }
}
