/*
 * Binds a list of VSUnlockVideoItem records to RecyclerView rows for one of two request lists,
 * chosen once by the RequestType given to the constructor. Items whose videoRequestId is empty
 * become a description header row with a tappable help link. All other items become video rows
 * showing a date, thumbnail, duration, title, favorite state, the anchor and contact tags. Click
 * listeners are attached once per holder in initViewHolder and look up the item from the holder's
 * current position at tap time, so a recycled row acts on the item it shows now. Favorite,
 * view-key and reminder taps go to an external OnFunctionButtonClickListener, while profile,
 * video, mail, chat and cam taps start screens directly.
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
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.ButtonRaisedRectangleBgForWebSiteFilter;
import com.quatelin.view.LadyCircleImageView;
import com.xiao.nicevideoplayer.NiceUtil;

import app.util.DateUtils;
import helper.HelpPageOpener;

public class VideoShowRequestAdapter extends BaseRecyclerViewAdapter<VSUnlockVideoItem, BaseViewHolder> {

    /**
     * View type returned for header rows; getLayoutId and getViewHolder both check it to choose
     * the description layout and holder.
     */
    private static final int VIEW_TYPE_DESCRIPTION = 10000;

    /**
     * The Access default is replaced by the constructor's argument; both holders receive this
     * value when they are created.
     */
    private RequestType requestType = RequestType.Access;

    public void setOnFunctionButtonClickListener(OnFunctionButtonClickListener onFunctionButtonClickListener) {
        this.functionButtonClickListener = onFunctionButtonClickListener;
    }

    /**
     * Receives view-key, reminder and favorite taps; while it is null those three buttons do
     * nothing on tap.
     */
    private OnFunctionButtonClickListener functionButtonClickListener;

    /**
     * The request type is fixed for the adapter's lifetime, so one instance serves either the
     * Access list or the Pending list, never both.
     */
    public VideoShowRequestAdapter(Context context, RequestType requestType) {
        super(context);
        this.requestType = requestType;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_DESCRIPTION) {
            return R.layout.view_video_show_request_description;
        }
        return R.layout.adapter_video_show_request_item;
    }

    /**
     * Each holder copies requestType when it is created, so it decides which date, buttons and
     * tips the row shows.
     */
    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        if (viewType == VIEW_TYPE_DESCRIPTION) {
            return new DescriptionViewHolder(view, requestType);
        }
        return new ItemViewHolder(view, requestType);
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard is keyed by the tapped view's id, so repeated taps
                // on the same kind of view within the guard window are dropped.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(v, getPosition(holder));
                    }
                }
            }
        });

        // Only video rows have these child views; header rows get just the whole-row click above.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).viewKeyButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (functionButtonClickListener != null) {
                                    // The item is passed on without a null check, so the listener
                                    // gets whatever getItemBean returns for the current position.
                                    VSUnlockVideoItem item = getItemBean(getPosition(holder));
                                    functionButtonClickListener.onViewKeyClick(item);
                                }
                            }
                        }
                    });
            ((ItemViewHolder) holder).sendReminderButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                if (functionButtonClickListener != null) {
                                    VSUnlockVideoItem item = getItemBean(getPosition(holder));
                                    functionButtonClickListener.onSendReminderClick(item);
                                }
                            }
                        }
                    });
            ((ItemViewHolder) holder).favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                        if (functionButtonClickListener != null) {
                            VSUnlockVideoItem item = getItemBean(getPosition(holder));
                            functionButtonClickListener.onFavoriteClick(item);
                        }
                    }
                }
            });
            ((ItemViewHolder)holder).anchorAvatar.setOnClickListener(new View.OnClickListener() {
                // Tapping the avatar or the name both open the same anchor profile for the row's
                // womanId.
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        VSUnlockVideoItem item = getItemBean(getPosition(holder));
                        if (item != null) {
                            LadyDetailActivity.launch(mContext, item.womanId, true, false);
                        }
                    }
                }
            });
            ((ItemViewHolder)holder).anchorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        VSUnlockVideoItem item = getItemBean(getPosition(holder));
                        if (item != null) {
                            LadyDetailActivity.launch(mContext, item.womanId, true, false);
                        }
                    }
                }
            });

            ((ItemViewHolder)holder).thumbView.setOnClickListener(new View.OnClickListener() {
                // Opens the video detail screen for this row's videoId and its anchor.
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        VSUnlockVideoItem item = getItemBean(getPosition(holder));
                        if (item != null) {
                            VideoShowDetailActivity.launch(mContext, item.videoId, item.womanId);
                        }
                    }
                }
            });

            ((ItemViewHolder)holder).mailTag.setOnClickListener(new View.OnClickListener() {
                // The mail, chat and cam tags start their screens without the double-click guard,
                // so each tap starts the screen again.
                @Override
                public void onClick(View view) {
                    VSUnlockVideoItem item = getItemBean(getPosition(holder));
                    if (item != null) {
                        // Starts an empty mail draft to the anchor with the default reply type and
                        // blank text fields.
                        EMFEditActivity.start(mContext, item.womanId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
                    }
                }
            });

            ((ItemViewHolder)holder).chatTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSUnlockVideoItem item = getItemBean(getPosition(holder));
                    if (item != null) {
                        ChatActivity.launchChat(mContext, item.womanId, item.firstName, item.photoURL);
                    }
                }
            });

            ((ItemViewHolder)holder).camTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSUnlockVideoItem item = getItemBean(getPosition(holder));
                    if (item != null) {
                        AnswerCallActivity.launchAnswer(mContext, item.womanId, item.firstName);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        String videoRequestId = mList.get(position).videoRequestId;
        if (TextUtils.isEmpty(videoRequestId)) {
            return VIEW_TYPE_DESCRIPTION;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, VSUnlockVideoItem bean, int pos) {
        // Delegates to the holder, so every row-specific rule lives in the two holder classes
        // below.
        holder.setData(bean, pos);
    }

    /**
     * Header row with a list-specific tip and a "click guide" sentence whose highlighted part
     * opens the help page.
     */
    static class DescriptionViewHolder extends BaseViewHolder<VSUnlockVideoItem> {

        private TextView descriptionText;
        private TextView clickTipsText;

        private RequestType requestType = RequestType.Access;

        public DescriptionViewHolder(View itemView, RequestType requestType) {
            super(itemView);
            this.requestType = requestType;
        }

        @Override
        public void setData(VSUnlockVideoItem itemBean, int position) {
            // Any value other than Access, null included, shows the pending list tips.
            if (this.requestType == RequestType.Access) {
                descriptionText.setText(R.string.video_show_request_granted_list_tips);
            } else {
                descriptionText.setText(R.string.video_show_request_pending_list_tips);
            }
            // The span string must occur inside the full guide string. Its first occurrence
            // becomes clickable, for example start 20 and end 28 for an 8-character match at index
            // 20.
            String clickList = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String premiumSpan = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            SpannableString spanTxt = new SpannableString(clickList);
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    HelpPageOpener.openHelpPage(context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the link with the current website's site color and underlines it,
                    // replacing the default link styling.
                    ds.setColor(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                    ds.setUnderlineText(true);
                }
            }, clickList.indexOf(premiumSpan), clickList.indexOf(premiumSpan) + premiumSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickTipsText.setText(spanTxt);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan,
            // and the help page would never open.
            clickTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View itemView) {
            descriptionText = findView(R.id.tvDesc);
            clickTipsText = findView(R.id.tvClickTips);
        }
    }

    /**
     * Video row: it holds every view the adapter's listeners use, so initViewHolder can reach them
     * directly.
     */
    static class ItemViewHolder extends BaseViewHolder<VSUnlockVideoItem> {

        private RequestType requestType = RequestType.Access;

        private TextView dateText;
        private ImageView newTag;
        private SimpleDraweeView thumbView;
        private TextView durationText;
        private TextView titleText;
        private ImageView favoriteIcon;
        private LadyCircleImageView anchorAvatar;
        private TextView anchorNameText;
        private ButtonRaisedQN sendReminderButton;
        private ButtonRaisedQN viewKeyButton;

        private ImageView mailTag;
        private ImageView chatTag;
        private ImageView camTag;
        /**
         * The phone tag is looked up but hidden in every status branch of setData.
         */
        private ImageView phoneTag;
        public ItemViewHolder(View itemView, RequestType requestType) {
            super(itemView);
            this.requestType = requestType;
        }

        @Override
        public void bindItemView(View itemView) {
            dateText = findView(R.id.tvDate);
            newTag = findView(R.id.ivNew);
            thumbView = findView(R.id.ivVideoThumb);
            durationText = findView(R.id.tvDuration);
            titleText = findView(R.id.tvVideoTitle);
            favoriteIcon = findView(R.id.ivFavorite);
            anchorAvatar = findView(R.id.civAnchor);
            anchorNameText = findView(R.id.tvAnchorName);
            sendReminderButton = findView(R.id.btnSendReminder);
            viewKeyButton = findView(R.id.btnViewKey);

            chatTag = findView(R.id.img_chat_tag);
            camTag = findView(R.id.img_cam_tag);
            mailTag = findView(R.id.img_mail_tag);
            phoneTag = findView(R.id.img_phone_tag);
        }

        @Override
        public void setData(VSUnlockVideoItem itemBean, int position) {
            VSUnlockVideoItem model = itemBean;
            // 显示日期
            if(this.requestType == RequestType.Access){
                // The Access list shows when the item's code expires, formatted as month and year
                // in the default time zone offset.
                String expireDateString = DateUtils.formatTime(DateUtil.FORMAT_SHOW_MONTH_YEAR_DATE, DateUtils.defaultOffsetId(), model.codeExpireTime);
                dateText.setText(context.getResources().getString(R.string.video_show_request_expiry_date, expireDateString));
            } else {
                // The Pending list shows when the last request was sent instead.
                String lastUpdateDateString = DateUtils.formatTime(DateUtil.FORMAT_SHOW_MONTH_YEAR_DATE, DateUtils.defaultOffsetId(), model.lastSendTime);
                dateText.setText(context.getResources().getString(R.string.video_show_request_last_request, lastUpdateDateString));
            }

            // 显示缩略图片
            int radius = DisplayUtil.dip2px(context, 3);
            // Loads the thumbnail with 3dp rounded corners and a 100dp size hint, showing the grey
            // placeholder color until it loads.
            FrescoLoadUtil.loadUrl(context, thumbView, model.thumbURL, DisplayUtil.dip2px(context, 100), R.color.color_D8D8D8, radius);

            // 显示时长
            String time = NiceUtil.formatTime(DateUtils.secondsToMillis(model.time));
            durationText.setText(time);

            // 显示标题
            titleText.setText(model.title);

            // 显示收藏状态
            if (model.isInterested) {
                favoriteIcon.setImageResource(R.drawable.ic_vs_fav);
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_vs_unfav);
            }

            // 设置主播头像、名字及在线状态标签
            anchorAvatar.loadPhotoUrl(model.photoURL);
            anchorNameText.setText(model.firstName);

            // Cam status takes priority over online status. A cam anchor shows cam and chat, an
            // online anchor shows chat and mail, and anyone else shows mail only. Each branch sets
            // all four tags so a recycled row keeps no tag from its previous item.
            if(model.isCamStatus){
                camTag.setVisibility(View.VISIBLE);
                chatTag.setVisibility(View.VISIBLE);
                mailTag.setVisibility(View.GONE);
                phoneTag.setVisibility(View.GONE);
            } else if(model.isOnlineStatus){
                camTag.setVisibility(View.GONE);
                chatTag.setVisibility(View.VISIBLE);
                mailTag.setVisibility(View.VISIBLE);
                phoneTag.setVisibility(View.GONE);
            } else {
                camTag.setVisibility(View.GONE);
                chatTag.setVisibility(View.GONE);
                mailTag.setVisibility(View.VISIBLE);
                phoneTag.setVisibility(View.GONE);
            }

            // 根据request类型显示不同的按钮
            if(this.requestType == RequestType.Access){
                sendReminderButton.setVisibility(View.GONE);
                viewKeyButton.setVisibility(View.VISIBLE);
                // A read EMF means the key was already seen: the "new" badge is hidden and the
                // button gets the plain light style with dark text.
                if(model.isEmfRead){
                    newTag.setVisibility(View.GONE);
                    viewKeyButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e5e9ef_radius_4);
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                } else {
                    newTag.setVisibility(View.VISIBLE);
                    // An unread key shows the "new" badge and gets the site-themed raised
                    // background with white text so it stands out.
                    viewKeyButton.setBgResFilter(new ButtonRaisedRectangleBgForWebSiteFilter());
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.white));
                }
            } else {
                // 根据能否发送提醒设置提醒按钮的颜色
                sendReminderButton.setVisibility(View.VISIBLE);
                viewKeyButton.setVisibility(View.GONE);
                // The "new" badge is only used on the Access list, so it is always hidden here.
                newTag.setVisibility(View.GONE);

                // This changes only the button's look; the tap still reaches onSendReminderClick
                // either way, so that listener must make its own check.
                if (HelpPageOpener.canSendReminder(model)) {
                    sendReminderButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e5e9ef_radius_4);
                    sendReminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                } else {
                    sendReminderButton.setBackgroundResource(R.drawable.rectangle_solid_f8f8f8_f5f2f2_radius_4);
                    sendReminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_999999));
                }
            }
        }
    }

    /**
     * Access rows show an expiry date and a view-key button. Pending rows show a last-request date
     * and a reminder button.
     */
    public enum RequestType{
        Access,
        Pending
    }

    /**
     * Implemented by the hosting screen; the adapter only forwards the row's item and leaves the
     * network or UI work to the implementation.
     */
    public interface OnFunctionButtonClickListener {
        void onViewKeyClick(VSUnlockVideoItem item);
        void onSendReminderClick(VSUnlockVideoItem item);
        void onFavoriteClick(VSUnlockVideoItem item);
    }
}
