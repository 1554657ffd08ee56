/*
 * Shows a list of premium-video access requests in a RecyclerView, as either granted or pending
 * requests. Items with no requestId become a description header; every other item becomes a video
 * row. getItemViewType picks the view type, getLayoutId and getViewHolder turn that type into a
 * layout and a matching holder, and each holder's setData fills the row. initViewHolder wires
 * click listeners once per holder. At click time it looks up the holder's current item, then
 * either passes it to the OnFunctionButtonClickListener or opens an anchor-profile or video-detail
 * screen.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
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
 * Both holder types get the adapter-wide RequestType from the constructor, so one adapter instance
 * shows only granted or only pending requests.
 */
public class PremiumVideoRequestAdapter extends BaseRecyclerViewAdapter<LSPremiumVideoAccessKeyItem, BaseViewHolder> {

    //items without a requestId are shown as the description header
    private static final int VIEW_TYPE_DESCRIPTION = 10000;
    /**
     * Default that the constructor always overwrites; it decides header wording, the row date line
     * and which action button a row shows.
     */
    private RequestType requestType = RequestType.Granted;
    private OnFunctionButtonClickListener functionButtonClickListener;

    public PremiumVideoRequestAdapter(Context context, RequestType requestType){
        super(context);
        this.requestType = requestType;
    }

    /**
     * Binding is left to the holder, which reads its own fields set in bindItemView.
     */
    @Override
    public void convertViewHolder(BaseViewHolder viewHolder, LSPremiumVideoAccessKeyItem item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View rootView, int viewType) {
        // Must match getLayoutId: a description view type gets the description layout and
        // RequestDescriptionViewHolder, anything else gets the item layout and
        // RequestItemViewHolder.
        if(viewType == VIEW_TYPE_DESCRIPTION) {
            return new RequestDescriptionViewHolder(rootView, requestType);
        }else {
            return new RequestItemViewHolder(rootView, requestType);
        }
    }

    @Override
    public void initViewHolder(BaseViewHolder viewHolder) {
        // Listeners are attached once per holder, and each reads the holder's position when
        // clicked, so a recycled holder reports the item it is showing now, not the one it was
        // created for.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when ButtonUtils.isFastDoubleClick reports true for this view
                // id; this check runs before any callback or navigation.
                if(!ButtonUtils.isFastDoubleClick(v.getId())){
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                    }
                }
            }
        });

        // Only row holders have buttons and images; the description header gets just the row click
        // above.
        if(viewHolder instanceof RequestItemViewHolder) {
            RequestItemViewHolder holder = (RequestItemViewHolder) viewHolder;
            holder.viewKeyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        // The three action buttons do nothing until
                        // setOnFunctionButtonClickListener has supplied a listener.
                        if(functionButtonClickListener != null){
                            LSPremiumVideoAccessKeyItem bean = getItemBean(getPosition(viewHolder));
                            functionButtonClickListener.onViewKeyClick(bean);
                        }
                    }
                }
            });

            holder.sendReminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        if(functionButtonClickListener != null){
                            LSPremiumVideoAccessKeyItem bean = getItemBean(getPosition(viewHolder));
                            functionButtonClickListener.onSendReminderClick(bean);
                        }
                    }
                }
            });

            holder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        if(functionButtonClickListener != null){
                            LSPremiumVideoAccessKeyItem bean = getItemBean(getPosition(viewHolder));
                            functionButtonClickListener.onFavoriteClick(bean);
                        }
                    }
                }
            });

            // The avatar and the nickname both open the same anchor profile, on its Album tab,
            // using the row's anchorId.
            holder.anchorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        LSPremiumVideoAccessKeyItem bean = getItemBean(getPosition(viewHolder));
                        if(bean != null) {
                            AnchorProfileActivity.start(mContext, mContext.getResources().getString(R.string.live_webview_anchor_profile_title),
                                    bean.premiumVideoInfo.anchorId, false, AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            holder.anchorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        LSPremiumVideoAccessKeyItem bean = getItemBean(getPosition(viewHolder));
                        if(bean != null) {
                            AnchorProfileActivity.start(mContext, mContext.getResources().getString(R.string.live_webview_anchor_profile_title),
                                    bean.premiumVideoInfo.anchorId, false, AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            // A tap on the thumbnail opens the video detail screen for this row's videoId and
            // anchorId.
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        LSPremiumVideoAccessKeyItem bean = getItemBean(getPosition(viewHolder));
                        if(bean != null) {
                            LSPremiumVideoInfoItem premiumVideoInfo = bean.premiumVideoInfo;
                            PremiumVideoDetailActivity.launch(mContext, premiumVideoInfo.videoId, premiumVideoInfo.anchorId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Can be set before or after rows are bound, because the click handlers read the field at
     * click time.
     */
    public void setOnFunctionButtonClickListener(OnFunctionButtonClickListener functionButtonClickListener) {
        this.functionButtonClickListener = functionButtonClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and "", so either kind of requestId turns the
        // item into the description header.
        LSPremiumVideoAccessKeyItem item = mList.get(position);
        if(TextUtils.isEmpty(item.requestId)){
            return VIEW_TYPE_DESCRIPTION;
        }
        // Any item with a requestId falls back to the base adapter's view type, which must differ
        // from VIEW_TYPE_DESCRIPTION for rows to get the item layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType == VIEW_TYPE_DESCRIPTION){
            return R.layout.view_premium_video_request_description;
        }else {
            return R.layout.adapter_premium_video_request_item;
        }
    }

    /**
     * Granted rows show an expiry date and a view-key button; Pending rows show the last request
     * date and a send-reminder button.
     */
    public enum RequestType{
        Granted,
        Pending
    }

    /**
     * Called with the item at the clicked row's current position.
     */
    public interface OnFunctionButtonClickListener{
        void onViewKeyClick(LSPremiumVideoAccessKeyItem item);
        void onSendReminderClick(LSPremiumVideoAccessKeyItem item);
        void onFavoriteClick(LSPremiumVideoAccessKeyItem item);
    }

    /**
     * Header row whose text depends only on RequestType; setData ignores the item and position it
     * is given.
     */
    static class RequestDescriptionViewHolder extends BaseViewHolder<LSPremiumVideoAccessKeyItem> {

        private TextView descText;
        private TextView clickTipsText;
        private RequestType requestType = RequestType.Granted;

        public RequestDescriptionViewHolder(View rootView, RequestType requestType){
            super(rootView);
            this.requestType = requestType;
        }

        @Override
        public void setData(LSPremiumVideoAccessKeyItem data, int position) {
            if(requestType == RequestType.Granted){
                descText.setText(R.string.premium_video_request_granted_list_tips);
            }else{
                descText.setText(R.string.premium_video_request_pending_list_tips);
            }

            // The full guide text must contain the span text, because indexOf locates the
            // clickable range; setSpan would get -1 as its start if the span text were missing.
            String clickTipsStr = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String clickSpanTipsStr = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            SpannableString styled = new SpannableString(clickTipsStr);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opening the how-it-works web page from a header link.
                    context.startActivity(WebViewActivity.createIntent(context, context.getResources().getString(R.string.live_webview_pv_how_it_work_title), WebViewActivity.UrlIntent.PV_How_it_work, null, true));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the span's default drawing, then overrides its colour and forces an
                    // underline so it reads as a link.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.color_1E9EFB));
                    ds.setUnderlineText(true);
                }
            };
            styled.setSpan(span, clickTipsStr.indexOf(clickSpanTipsStr), clickTipsStr.indexOf(clickSpanTipsStr) + clickSpanTipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickTipsText.setText(styled);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the link would not respond.
            clickTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View itemView) {
            descText = findView(R.id.tvDesc);
            clickTipsText = findView(R.id.tvClickTips);
        }
    }

    /**
     * Video row; the bound views are reused across items, so setData sets every visibility and
     * style on each bind.
     */
    static class RequestItemViewHolder extends BaseViewHolder<LSPremiumVideoAccessKeyItem> {

        private RequestType requestType = RequestType.Granted;
        private TextView dateText;
        private ImageView newImage;
        private SimpleDraweeView thumbImage;
        private TextView durationText;
        private TextView titleText;
        private ImageView favoriteImage;
        private AnchorImageView anchorImage;
        private TextView anchorNameText;
        private ButtonRaised sendReminderButton;
        private ButtonRaised viewKeyButton;

        public RequestItemViewHolder(View rootView, RequestType requestType){
            super(rootView);
            this.requestType = requestType;
        }

        @Override
        public void bindItemView(View itemView) {
            dateText = findView(R.id.tvDate);
            newImage = findView(R.id.ivNew);
            thumbImage = findView(R.id.ivVideoThumb);
            durationText = findView(R.id.tvDuration);
            titleText = findView(R.id.tvVideoTitle);
            favoriteImage = findView(R.id.ivFavorite);
            anchorImage = findView(R.id.civAnchor);
            anchorNameText = findView(R.id.tvAnchorName);
            sendReminderButton = findView(R.id.btnSendReminder);
            viewKeyButton = findView(R.id.btnViewKey);
        }

        @Override
        public void setData(LSPremiumVideoAccessKeyItem data, int position) {
            if(requestType == RequestType.Granted){
                // validTime is in seconds; multiplying by the long literal 1000l gives
                // milliseconds in long arithmetic, e.g. 5 seconds becomes 5000 ms, before DateUtil
                // formats the year date.
                dateText.setText(context.getResources().getString(R.string.premium_video_request_expiry_date, DateUtil.getYearDateString(data.validTime * 1000l)));
            }else{
                // Pending rows show when a request was last sent, converted from seconds to
                // milliseconds the same way.
                dateText.setText(context.getResources().getString(R.string.premium_video_request_last_request, DateUtil.getYearDateString(data.lastSendTime * 1000l)));
            }

            // The same 3dp value, converted to pixels, is passed four times to the Fresco load
            // call, together with a 100dp size and a grey placeholder colour.
            int radius = DisplayUtil.dip2px(context, 3);
            FrescoLoadUtil.loadUrlCenterCrop(context, thumbImage, data.premiumVideoInfo.coverUrlPng, DisplayUtil.dip2px(context, 100), R.color.color_D8D8D8, radius, radius, radius, radius);
            // duration is in seconds and is converted to milliseconds before NiceUtil formats the
            // label.
            String timeLabel = NiceUtil.formatTime(DateUtils.secondsToMillis(data.premiumVideoInfo.duration));
            durationText.setText(timeLabel);
            titleText.setText(data.premiumVideoInfo.title);
            // The heart icon reflects isInterested on every bind, so a recycled row never keeps
            // the previous item's state.
            if(data.premiumVideoInfo.isInterested) {
                favoriteImage.setImageResource(R.drawable.ic_premium_video_favorite);
            }else{
                favoriteImage.setImageResource(R.drawable.ic_premium_video_unfavorite);
            }
            anchorImage.loadPhotoUrl(data.premiumVideoInfo.anchorAvatarImg);
            anchorNameText.setText(data.premiumVideoInfo.anchorNickname);

            if(requestType == RequestType.Granted){
                // Granted rows hide the reminder button and show the key button; both visibilities
                // are set because the view may have been a pending row's before.
                sendReminderButton.setVisibility(View.GONE);
                viewKeyButton.setVisibility(View.VISIBLE);
                // A key that has not been read yet shows the new badge and a blue key button with
                // white text; once read, the badge is hidden and the button turns plain.
                if(data.emfReadStatus) {
                    newImage.setVisibility(View.GONE);
                    viewKeyButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e3e7ee_radius_18);
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                }else {
                    newImage.setVisibility(View.VISIBLE);
                    viewKeyButton.setBackgroundResource(R.drawable.rectangle_solid_00a4fa_0082f5_radius_18);
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.white));
                }

            }else{
                sendReminderButton.setVisibility(View.VISIBLE);
                viewKeyButton.setVisibility(View.GONE);
                // Pending rows never show the new badge.
                newImage.setVisibility(View.GONE);
                // Style only: the reminder looks active once more than limitSeconds have passed
                // since the last send, e.g. currentTime 1000, lastSendTime 900, limitSeconds 60
                // gives 100 > 60, so it is active; a difference of exactly 60 gives the greyed
                // style.
                boolean clickEnable = (data.currentTime - data.lastSendTime > data.limitSeconds);
                if(clickEnable){
                    sendReminderButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e3e7ee_radius_18);
                    sendReminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                }else{
                    sendReminderButton.setBackgroundResource(R.drawable.rectangle_solid_f8f9fa_e3e7ee_radius_18);
                    sendReminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_999999));
                }
            }
        }
    }
}
