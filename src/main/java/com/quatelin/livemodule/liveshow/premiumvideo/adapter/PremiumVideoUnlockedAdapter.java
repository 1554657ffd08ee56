/*
 * Shows a list of unlocked premium videos using two kinds of row. An item with an empty watchedId
 * becomes a description row with a tappable guide link; any other item becomes a video row showing
 * unlock date, cover, duration, title, favorite state and anchor. getItemViewType picks the kind,
 * getLayoutId and getViewHolder map it to a layout and a holder, and convertViewHolder hands
 * binding to holder.setData. initViewHolder wires the click handlers, and each handler looks up
 * its item by holder position at click time. Play and favorite taps go to the listener from
 * setFunctionButtonListener, while avatar, name and thumbnail taps open screens directly.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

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

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;
import com.xiao.nicevideoplayer.NiceUtil;

import app.util.DateUtils;

/**
 * PV解锁列表items
 */
public class PremiumVideoUnlockedAdapter extends BaseRecyclerViewAdapter<LSPremiumVideoRecentlyWatchedItem, BaseViewHolder> {

    /**
     * Marker type for description rows. getViewHolder and getLayoutId both compare against it, so
     * the two stay in step.
     */
    private static final int descriptionViewType = 10000;
    /**
     * Receives play and favorite taps. It stays null until setFunctionButtonListener is called,
     * and until then those taps do nothing.
     */
    private OnFunctionButtonClickListener functionButtonListener;


    public PremiumVideoUnlockedAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, LSPremiumVideoRecentlyWatchedItem bean, int position) {
        holder.setData(bean, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int viewType) {
        // Only the marker type gets a DescriptionViewHolder; every other type the base adapter
        // returns becomes a video holder.
        if(viewType == descriptionViewType){
            return new DescriptionViewHolder(itemView);
        }else{
            return new UnlockedVideoViewHolder(itemView);
        }
    }

    /**
     * Each handler calls getPosition(holder) when tapped rather than capturing a position here, so
     * a recycled holder acts on the row it shows at that moment.
     */
    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick is keyed by view id and drops a repeat tap that comes too
                // soon, so one quick double tap fires only once.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v, getPosition(holder));
                    }
                }
            }
        });

        // Only video holders have these child views; description holders get just the row-level
        // click above.
        if(holder instanceof UnlockedVideoViewHolder){
            UnlockedVideoViewHolder viewHolder = (UnlockedVideoViewHolder) holder;
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if(functionButtonListener != null){
                            // The item passed on is whatever getItemBean returns for the holder's
                            // current position; the listener receives it without a null check
                            // here.
                            LSPremiumVideoRecentlyWatchedItem item = getItemBean(getPosition(holder));
                            functionButtonListener.onViewVideo(item);
                        }
                    }
                }
            });

            viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if(functionButtonListener != null){
                            LSPremiumVideoRecentlyWatchedItem item = getItemBean(getPosition(holder));
                            functionButtonListener.onFavoriteClick(item);
                        }
                    }
                }
            });

            viewHolder.anchorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                        LSPremiumVideoRecentlyWatchedItem item = getItemBean(getPosition(holder));
                        // The null check covers the position lookup, but item.premiumVideoInfo is
                        // read directly, so video rows must carry a non-null premiumVideoInfo.
                        if(item != null){
                            AnchorProfileActivity.start(mContext, mContext.getResources().getString(R.string.live_webview_anchor_profile_title)
                                    , item.premiumVideoInfo.anchorId, false, AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            // Tapping the anchor name opens the same anchor profile as tapping the avatar, with
            // the same title and tag.
            viewHolder.anchorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                        LSPremiumVideoRecentlyWatchedItem item = getItemBean(getPosition(holder));
                        if(item != null){
                            AnchorProfileActivity.start(mContext, mContext.getResources().getString(R.string.live_webview_anchor_profile_title)
                                    , item.premiumVideoInfo.anchorId, false, AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            // The thumbnail opens the video detail page directly by video and anchor id, without
            // going through functionButtonListener.
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                        LSPremiumVideoRecentlyWatchedItem item = getItemBean(getPosition(holder));
                        if(item != null){
                            PremiumVideoDetailActivity.launch(mContext, item.premiumVideoInfo.videoId
                                    ,item.premiumVideoInfo.anchorId);
                        }
                    }
                }
            });
        }
    }

    public void setFunctionButtonListener(OnFunctionButtonClickListener listener){
        functionButtonListener = listener;
    }

    public interface OnFunctionButtonClickListener{
        void onFavoriteClick(LSPremiumVideoRecentlyWatchedItem item);
        void onViewVideo(LSPremiumVideoRecentlyWatchedItem item);
    }


    /**
     * TextUtils.isEmpty treats null and "" alike. For example, an item with no watchedId yields
     * 10000 (description row), while an item with a watchedId yields the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        LSPremiumVideoRecentlyWatchedItem item = mList.get(position);
        if(TextUtils.isEmpty(item.watchedId)){
            return descriptionViewType;
        }else{
            return super.getItemViewType(position);
        }
    }

    /**
     * This mapping must agree with getViewHolder: the description type uses the description
     * layout, and every other type uses the request item layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        if(viewType == descriptionViewType){
            return R.layout.view_premium_video_request_description;
        }else{
            return R.layout.adapter_premium_video_request_item;
        }
    }

    /**********************************Holder***************************************************/
    /**
     * 文字说明
     */
    static class DescriptionViewHolder extends BaseViewHolder<LSPremiumVideoRecentlyWatchedItem> {
        private TextView descText;
        private TextView clickTipsText;

        public DescriptionViewHolder(View view) {
            super(view);
        }

        /**
         * The item and position are ignored, so every description row shows the same fixed texts.
         */
        @Override
        public void setData(LSPremiumVideoRecentlyWatchedItem item, int pos) {
            //初始化数据
            descText.setText(R.string.premium_video_request_unlocked_list_tips);
            // The guide string must contain the span string, because the first occurrence of
            // spanStr sets the link range. For example, full "Tap here to learn" with span "here"
            // gives start 4 and end 8.
            String fullStr = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String spanStr = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            SpannableString spannableString = new SpannableString(fullStr);
            // Tapping the link opens the in-app web page for the how-it-works URL, titled from
            // resources.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(WebViewActivity.createIntent(context,context.getResources().getString(R.string.live_webview_pv_how_it_work_title)
                                , WebViewActivity.UrlIntent.PV_How_it_work,null,true));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super runs first, then the color and underline are set, so the linked words
                    // look like a link.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.color_1E9EFB));
                    ds.setUnderlineText(true);
                }
            }, fullStr.indexOf(spanStr), fullStr.indexOf(spanStr) + spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickTipsText.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan never receives taps and the link would
            // not respond.
            clickTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        @Override
        public void bindItemView(View view) {
            // The views are looked up here; setData relies on these fields being set before it
            // runs.
            descText = (TextView)findView(R.id.tvDesc);
            clickTipsText = (TextView)findView(R.id.tvClickTips);
        }

    }


    /**
     * Unlocked Video holder
     */
    static class UnlockedVideoViewHolder extends BaseViewHolder<LSPremiumVideoRecentlyWatchedItem> {

        private TextView dateText;
        private ImageView newTag;
        /**
         * The thumbnail is also a click target, wired in initViewHolder to open the detail page.
         */
        private SimpleDraweeView thumbView;
        private TextView durationText;
        private TextView titleText;
        private ImageView favoriteIcon;
        private AnchorImageView anchorAvatar;
        private TextView anchorNameText;
        private ButtonRaised playButton;

        public UnlockedVideoViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItemView(View view) {
            dateText = (TextView) findView(R.id.tvDate);
            newTag = (ImageView) findView(R.id.ivNew);
            thumbView = (SimpleDraweeView) findView(R.id.ivVideoThumb);
            durationText = (TextView) findView(R.id.tvDuration);
            titleText = (TextView) findView(R.id.tvVideoTitle);
            favoriteIcon = (ImageView) findView(R.id.ivFavorite);
            anchorAvatar = (AnchorImageView) findView(R.id.civAnchor);
            anchorNameText = (TextView) findView(R.id.tvAnchorName);
            playButton = (ButtonRaised) findView(R.id.btnViewVideo);
        }

        /**
         * addTime is multiplied by 1000L, which turns it into milliseconds and forces long
         * arithmetic. For example, 1,700,000,000 becomes 1,700,000,000,000, a value that would
         * overflow an int.
         */
        @Override
        public void setData(LSPremiumVideoRecentlyWatchedItem data, int position) {
            //init date
            dateText.setText(context.getResources().getString(R.string.premium_video_request_date_unlocked
                    , DateUtil.getYearDateString(data.addTime*1000L)));

            // A 3 dp radius is converted to pixels and applied to all four corners. 100 dp, also
            // converted to pixels, is passed as the load size, with a grey color resource as the
            // placeholder.
            int CornerRadiusDip = 3;
            FrescoLoadUtil.loadUrlCenterCrop(context, thumbView, data.premiumVideoInfo.coverUrlPng
                    , DisplayUtil.dip2px(context, 100), R.color.color_D8D8D8
                    , DisplayUtil.dip2px(context, CornerRadiusDip)
                    ,DisplayUtil.dip2px(context, CornerRadiusDip)
                    ,DisplayUtil.dip2px(context, CornerRadiusDip)
                    ,DisplayUtil.dip2px(context, CornerRadiusDip));
            // The "new" tag is always hidden in this list, and the play button is always shown
            // (see below).
            newTag.setVisibility(View.GONE);
            // The duration value is converted from seconds to milliseconds before NiceUtil formats
            // it as a time string.
            String duration = NiceUtil.formatTime(DateUtils.secondsToMillis(data.premiumVideoInfo.duration));
            durationText.setText(duration);
            titleText.setText(data.premiumVideoInfo.title);
            // The icon reflects isInterested each time the row is bound, so a favorite change
            // shows only after the adapter rebinds the row.
            if (data.premiumVideoInfo.isInterested) {
                favoriteIcon.setImageResource(R.drawable.ic_premium_video_favorite);
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_premium_video_unfavorite);
            }
            anchorAvatar.loadPhotoUrl(data.premiumVideoInfo.anchorAvatarImg);
            anchorNameText.setText(data.premiumVideoInfo.anchorNickname);
            playButton.setVisibility(View.VISIBLE);
        }
    }




}
