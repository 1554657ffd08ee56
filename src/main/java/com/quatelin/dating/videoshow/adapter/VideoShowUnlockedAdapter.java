/*
 * Adapter for the unlocked video list, with two row kinds: an item whose videoId is empty becomes
 * a description row with a tappable help link, and every other item becomes a video row.
 * getItemViewType, getViewHolder and getLayoutId all pick the row kind from the same
 * DESCRIPTION_VIEW_TYPE check, so the holder always matches its layout. initViewHolder attaches
 * the click handlers without knowing a position, and each handler finds its item when the click
 * happens. The view-video and favorite buttons report to the listener given through
 * setFunctionButtonClickListener. The avatar, name, thumbnail and contact tags open their screens
 * directly.
 */
package com.quatelin.dating.videoshow.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.VSWatchedVideoListItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyCircleImageView;
import com.xiao.nicevideoplayer.NiceUtil;

import app.util.DateUtils;
import helper.HelpPageOpener;

public class VideoShowUnlockedAdapter extends BaseRecyclerViewAdapter<VSWatchedVideoListItem, BaseViewHolder> {

    /**
     * View type for description rows. getItemViewType returns it, and getViewHolder and
     * getLayoutId test for it, so all three must agree on this value.
     */
    private static final int DESCRIPTION_VIEW_TYPE = 10000;

    /**
     * Stays null until setFunctionButtonClickListener is called. Until then, taps on the
     * view-video and favorite buttons do nothing.
     */
    private OnFunctionButtonClickListener functionButtonClickListener;

    public VideoShowUnlockedAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, VSWatchedVideoListItem itemBean, int position) {
        // The holder here is the kind getViewHolder built for this position's view type, so each
        // holder fills its own views from the item.
        holder.setData(itemBean, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        // A row whose item has an empty videoId gets the description layout, so it needs the
        // holder that binds that layout's views.
        if (viewType == DESCRIPTION_VIEW_TYPE) {
            return new RequestDescriptionViewHolder(view);
        }
        return new VideoItemViewHolder(view);
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        // No position is passed in here, so every handler below asks the holder for its current
        // position at click time. Binding a holder to another item then needs no new listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-click guard is keyed by the view id. A second tap on the same id in
                // quick succession is dropped, so the activity or callback is not triggered twice.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
        // Only video rows have these child views. Description rows get just the row click set
        // above.
        if(holder instanceof VideoItemViewHolder){
            VideoItemViewHolder itemViewHolder = (VideoItemViewHolder) holder;
            itemViewHolder.viewVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    if(functionButtonClickListener != null){
                        // The item is looked up when the tap happens, so the listener gets the
                        // item now shown in this row.
                        VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                        functionButtonClickListener.onViewVideo(itemVideo);
                    }
                }
            });
            itemViewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    if(functionButtonClickListener != null){
                        VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                        functionButtonClickListener.onFavoriteClick(itemVideo);
                    }
                }
            });

            // The avatar and the name (below) open the same lady detail screen with the same two
            // flags.
            itemViewHolder.anchorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                    if(itemVideo != null){
                        LadyDetailActivity.launch(mContext, itemVideo.womanId,true, false);
                    }
                }
            });

            itemViewHolder.anchorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                    if(itemVideo != null){
                        LadyDetailActivity.launch(mContext, itemVideo.womanId,true, false);
                    }
                }
            });

            // A tap on the thumbnail opens the video's detail page, keyed by both videoId and
            // womanId.
            itemViewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                    if(itemVideo != null){
                        VideoShowDetailActivity.launch(mContext, itemVideo.videoId, itemVideo.womanId);
                    }
                }
            });

            // The mail, chat and cam tags have no double-click guard, unlike the handlers above.
            // Each one still checks the item for null before opening its screen.
            itemViewHolder.mailTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                    if(itemVideo != null){
                        // Opens the mail editor for this woman with the default reply type and
                        // three empty strings.
                        EMFEditActivity.start(mContext, itemVideo.womanId, RequestJniEMF.ReplyType.DEFAULT,
                                "", "", "");
                    }
                }
            });


            itemViewHolder.chatTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                    if(itemVideo != null){
                        // Chat needs the name and photo URL as well as the id.
                        ChatActivity.launch(mContext, itemVideo.womanId, itemVideo.firstname, itemVideo.photoURL);
                    }
                }
            });

            itemViewHolder.camTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSWatchedVideoListItem itemVideo = getItemBean(getPosition(holder));
                    if(itemVideo != null){
                        // The cam tag opens the answer-call screen for this woman.
                        AnswerCallActivity.launchAnswer(mContext, itemVideo.womanId, itemVideo.firstname);
                    }
                }
            });

        }
    }

    public void setFunctionButtonClickListener(OnFunctionButtonClickListener functionButtonClickListener) {
        this.functionButtonClickListener = functionButtonClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and "", so either marks a description row. For
        // example, an item with videoId "" gets type 10000, a RequestDescriptionViewHolder and the
        // view_video_show_request_description layout.
        if (TextUtils.isEmpty(mList.get(position).videoId)) {
            return DESCRIPTION_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == DESCRIPTION_VIEW_TYPE) {
            return R.layout.view_video_show_request_description;
        }
        // Every type other than DESCRIPTION_VIEW_TYPE uses the video row layout.
        return R.layout.adapter_video_show_request_item;
    }

    /**
     * Row that shows fixed text. setData ignores the item and position it is given.
     */
    static class RequestDescriptionViewHolder extends BaseViewHolder<VSWatchedVideoListItem>{

        private TextView descText;
        private TextView clickTipsText;

        public RequestDescriptionViewHolder(View view){
            super(view);
        }

        @Override
        public void setData(VSWatchedVideoListItem data, int position) {
            descText.setText(R.string.video_show_request_unlocked_list_tips);

            // The link covers the first place where the span string appears inside the full
            // string, so the span string must occur in it. If it does not, indexOf gives -1 and
            // setSpan rejects the range. For example, with full text "Tap here for help" and span
            // text "here", the link covers characters 4 to 8.
            String descFullText = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String descSpanText = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            SpannableString span = new SpannableString(descFullText);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    HelpPageOpener.openHelpPage(context);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn underlined in the current website's site colour, resolved
                    // from a colour resource.
                    ds.setColor(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                    ds.setUnderlineText(true);
                }
            }, descFullText.indexOf(descSpanText), descFullText.indexOf(descSpanText)+descSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickTipsText.setText(span);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan,
            // and the help page would never open.
            clickTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View view) {
            // setData uses these fields, so they must be bound before any data is set.
            descText = findView(R.id.tvDesc);
            clickTipsText = findView(R.id.tvClickTips);
        }
    }

    /**
     * Row for one unlocked video, holding the video details, the woman's details, contact tags and
     * a view button.
     */
    static class VideoItemViewHolder extends BaseViewHolder<VSWatchedVideoListItem>{

        //video info view
        private TextView dateText;
        private ImageView newTag;
        private SimpleDraweeView thumbImage;
        private TextView durationText;
        private TextView titleText;
        private ImageView favoriteButton;

        //lady info view
        private LadyCircleImageView anchorAvatar;
        private TextView anchorName;
        private ImageView chatTag;
        private ImageView camTag;
        private ImageView mailTag;
        private ImageView phoneTag;

        //view button
        private ButtonRaisedQN viewVideoButton;

        public VideoItemViewHolder(View view){
            super(view);
        }

        @Override
        public void bindItemView(View view) {
            //video info view
            dateText = findView(R.id.tvDate);
            newTag = findView(R.id.ivNew);
            thumbImage = findView(R.id.ivVideoThumb);
            durationText = findView(R.id.tvDuration);
            titleText = findView(R.id.tvVideoTitle);
            favoriteButton = findView(R.id.ivFavorite);

            //lady info view
            anchorAvatar = findView(R.id.civAnchor);
            anchorName = findView(R.id.tvAnchorName);
            chatTag = findView(R.id.img_chat_tag);
            camTag = findView(R.id.img_cam_tag);
            mailTag = findView(R.id.img_mail_tag);
            phoneTag = findView(R.id.img_phone_tag);

            //view button
            viewVideoButton = findView(R.id.btnViewVideo);
        }

        @Override
        public void setData(VSWatchedVideoListItem data, int position) {
            //date time
            dateText.setText(context.getResources().getString(R.string.video_show_request_date_unlocked, data.viewTime1));

            //video image
            int radius = DisplayUtil.dip2px(context, 3);
            // Loads the thumbnail with a 3dp corner radius, a 100dp size and a grey placeholder
            // colour.
            FrescoLoadUtil.loadUrl(context, thumbImage, data.thumbURL, DisplayUtil.dip2px(context, 100f), R.color.color_D8D8D8, radius);

            //hide new tag
            newTag.setVisibility(View.GONE);

            //duration text
            long second = DateUtils.secondsToMillis(data.time);
            // data.time is in seconds and NiceUtil.formatTime takes milliseconds. For example, 125
            // becomes 125000 before it is formatted.
            String durationStr = NiceUtil.formatTime(second);
            durationText.setText(durationStr);

            //title text
            titleText.setText(data.title);

            //fav button
            if(data.isInterested){
                // isInterested picks the filled or empty favorite icon.
                favoriteButton.setImageResource(R.drawable.ic_vs_fav);
            }else {
                favoriteButton.setImageResource(R.drawable.ic_vs_unfav);
            }

            //anchor avatar
            anchorAvatar.loadPhotoUrl(data.photoURL);

            //anchor name
            anchorName.setText(data.firstname);

            //set function tag visible
            if(data.isCamStatus){
                // Every branch sets all four tags because holders are reused, and a tag left
                // untouched would keep the state of an earlier row. Cam status shows cam and chat.
                // Online shows chat and mail. Otherwise only mail shows. The phone tag is hidden
                // in every case.
                camTag.setVisibility(View.VISIBLE);
                chatTag.setVisibility(View.VISIBLE);
                mailTag.setVisibility(View.GONE);
                phoneTag.setVisibility(View.GONE);
            }else{
                if(data.isOnlineStatus){
                    camTag.setVisibility(View.GONE);
                    chatTag.setVisibility(View.VISIBLE);
                    mailTag.setVisibility(View.VISIBLE);
                    phoneTag.setVisibility(View.GONE);
                }else{
                    camTag.setVisibility(View.GONE);
                    chatTag.setVisibility(View.GONE);
                    mailTag.setVisibility(View.VISIBLE);
                    phoneTag.setVisibility(View.GONE);
                }
            }

            // The view button is shown for every video row.
            viewVideoButton.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Callbacks for the two row buttons. Each receives the item at the tapped row's current
     * position.
     */
    public interface OnFunctionButtonClickListener{

        /**
         * 点击了收藏按钮
         */
        void onFavoriteClick(VSWatchedVideoListItem itemVideo);

        /**
         * 观看视频
         */
        void onViewVideo(VSWatchedVideoListItem itemVideo);

    }

}
