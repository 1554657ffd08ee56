/*
 * Binds CrossSiteBubble invitations to rows of the bubble pop list. The constructor reads
 * placeholder resources from the HangoutPopLayoutHelper and resolves two colors and a 12dp radius
 * once. initViewHolder then hands these to each new holder and wires its progress bar click to the
 * item click listener. setData fills a row by messageType. QN types show the name row with age and
 * chat or camshare styling, and the cross-site types also add a site logo and a site-colored
 * border. CL types show the live name row and, for hangouts, a small avatar. Because holders are
 * reused, setData first resets the views that only some types change.
 */
package com.quatelin.dating.home.invitebubble;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.AvatarImageHelper;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.bubble.HangoutPopLayoutHelper;
import com.quatelin.manager.LiveEmotionManager;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.view.LadyCircleImageView;

import bubble.CrossSiteBubble;

/**
 * Invite Bubble Pop 列表适配器
 */
public class InviteBubblePopViewAdapter extends BaseRecyclerViewAdapter<CrossSiteBubble, InviteBubblePopViewAdapter.InviteBubblePopViewHolder> {

    /**
     * Supplies the avatar placeholders and binds each item layout in initViewHolder.
     */
    private HangoutPopLayoutHelper dataSource;
    private int bigAvatarPlaceholder;
    private int smallAvatarPlaceholder;
    private int textColorBlack;
    private int highlightColor;
    /**
     * The radius in pixels, worked out from 12dp once per adapter. It is used for avatar corners
     * and for the emotion size in CL descriptions.
     */
    private int avatarRadius;
    /**
     * One helper is shared by every holder. It formats non-emotion descriptions.
     */
    private AvatarImageHelper cornerTransform;

    public InviteBubblePopViewAdapter(Context context, HangoutPopLayoutHelper dataSource) {
        super(context);
        this.dataSource = dataSource;

        // 设置资源
        bigAvatarPlaceholder = dataSource.getBigPlaceholderRes();
        smallAvatarPlaceholder = dataSource.getSmallPlaceholderRes();
        textColorBlack = ContextCompat.getColor(context, R.color.live_text_color_black);
        highlightColor = ContextCompat.getColor(context, R.color.text_color_orange);
        // dip2px turns 12dp into pixels for this screen's density, so the radius is the same
        // physical size on all devices.
        avatarRadius = DisplayUtil.dip2px(context, 12f);
        // Uses the same value for both dimensions, giving even corners.
        cornerTransform = new AvatarImageHelper(mContext, avatarRadius, avatarRadius);
    }

    @Override
    public void initViewHolder(InviteBubblePopViewHolder holder) {
        // 绑定item View
        dataSource.bindItemLayout(holder.itemView);
        // 外部参数
        holder.setAvatarPlaceholders(bigAvatarPlaceholder, smallAvatarPlaceholder);
        holder.setTextColors(textColorBlack, highlightColor);
        holder.setCornerTransform(cornerTransform);
        holder.setAvatarRadius(avatarRadius);
        // 进度条 点击事件
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is looked up at click time, not captured here, so a recycled
                    // holder reports the row it currently shows.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(InviteBubblePopViewHolder holder, CrossSiteBubble bean, int position) {
        // All per-row state is set in setData. The adapter adds nothing per bind.
        holder.setData(bean, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type shares one item layout, and rows differ only by what setData shows or
        // hides.
        return R.layout.item_invite_bubble_pop_view;
    }

    @Override
    public InviteBubblePopViewHolder getViewHolder(View convertView, int viewType) {
        return new InviteBubblePopViewHolder(convertView);
    }

    /**
     * ViewHolder
     */
    public static class InviteBubblePopViewHolder extends BaseViewHolder<CrossSiteBubble> {
        /**
         * Holds the views of one bubble row plus the values the adapter injects. It is rebound for
         * each bubble it shows.
         */
        private LadyCircleImageView bigAvatar;
        private LadyCircleImageView smallAvatar;
        private ImageView liveTag;

        private View qnNameRow;
        private TextView qnNameText;
        private ImageView camShareIcon;

        private View liveNameRow;
        private TextView liveNameText;
        private TextView liveTagText;

        private TextView descText;
        private ImageView freeTag;
        private TextView actionText;

        /**
         * Public so that the adapter can attach its click listener in initViewHolder.
         */
        public ProgressBar progressBar;
        private ImageView hotTag;
        private ImageView siteLogo;
        private View contentLayout;
        // 外部参数
        private int bigPlaceholderRes;
        private int smallPlaceholderRes;
        private int avatarRadius;
        private int textColor;
        private int highlightColor;
        private AvatarImageHelper cornerTransform;

        public InviteBubblePopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            bigAvatar = (LadyCircleImageView) findView(R.id.item_hang_out_msg_pop_iv_user_big);
            smallAvatar = (LadyCircleImageView) findView(R.id.item_hang_out_msg_pop_iv_user_small);
            liveTag = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_live_tag);
            qnNameRow = findView(R.id.item_hang_out_msg_pop_rl_user_name_qn);
            qnNameText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name_qn);
            camShareIcon = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_user_name_qn_camshare);
            liveNameRow = findView(R.id.item_hang_out_msg_pop_rl_user_name_live);
            liveNameText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name_live);
            liveTagText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name_live_tag);

            descText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_desc);
            freeTag = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_free_tag);
            actionText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_hang_out);

            progressBar = (ProgressBar) findView(R.id.item_hang_out_msg_pop_pb);
            hotTag = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_hot_tag);
            siteLogo = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_site_logo);
            contentLayout = findView(R.id.item_hang_out_msg_pop_ll_content);

            // init
            initProgressBar();
        }

        @Override
        public void setData(CrossSiteBubble bean, int position) {
            // CL one-on-one and hangout content goes through the emotion builder, with
            // avatarRadius as the emotion width and height. All other types use
            // cornerTransform.formatDesc.
            if (bean.messageType == BubbleMessageType.CLOneOnOne || bean.messageType == BubbleMessageType.CLHangout) {
                descText.setText(LiveEmotionManager.getInstance().buildEmotionText(this.context, bean.content, avatarRadius, avatarRadius));
            } else {
                descText.setText(cornerTransform.formatDesc(bean.content));
            }

            // 进度
            progressBar.setProgress(HangoutPopLayoutHelper.getProgress(bean.startTime, bean.endTime));

            // 头像
            bigAvatar.setBorderColor(Color.WHITE);
            // An empty or null avatar URL shows the placeholder, so a recycled row never keeps the
            // previous bubble's photo.
            if (!TextUtils.isEmpty(bean.avatarUrl)) {
                bigAvatar.loadPhotoUrl(bean.avatarUrl, bigPlaceholderRes);
            } else {
                bigAvatar.setImageResource(bigPlaceholderRes);
            }

            // Hangout rows never show the free tag, whatever the value of isFree.
            if (bean.messageType == BubbleMessageType.CLHangout){
                freeTag.setVisibility(View.GONE);
            } else {
                freeTag.setVisibility(bean.isFree ? View.VISIBLE : View.GONE);
            }

            // The camshare icon is hidden by default, and only the QNCamShare case turns it back
            // on.
            camShareIcon.setVisibility(View.GONE);

            // Clears the top margin, hot tag and site logo, which only the cross-site cases set.
            resetViews();

            switch (bean.messageType) {
                // Cross-site QN chats use the QN name row and chat styling, plus a 7dp content
                // margin, a hot tag, a site logo, and a border in that site's color.
                case QNLiveChat_FROM_CD:
                case QNLiveChat_FROM_LD:
                    // channel
                    setNameRowState(true);
                    bindUserName(bean);
                    // color
                    setLiveNameColor(true, bean.isOnline);
                    // action
                    actionText.setText(R.string.Chat_now);
                    // progress
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_chat_progress_bg));
                    // 校正位置
                    setContentTopMargin(true);
                    // hot
                    setHotTagVisible(bean.isHot);
                    if (bean.messageType == BubbleMessageType.QNLiveChat_FROM_LD) {
                        setSiteLogo(R.drawable.ic_bubble_logo_ld);
                        // 跨站服务器边框
                        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(WebSiteConfigManager.WebSiteType.LatamDate);
                        // The border takes the color resource configured for that website.
                        bigAvatar.setBorderColor(ContextCompat.getColor(context, webSiteBean.getSiteColor()));
                    } else if (bean.messageType == BubbleMessageType.QNLiveChat_FROM_CD) {
                        setSiteLogo(R.drawable.ic_bubble_logo_cd);
                        // 跨站服务器边框
                        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(WebSiteConfigManager.WebSiteType.CharmDate);
                        bigAvatar.setBorderColor(ContextCompat.getColor(context, webSiteBean.getSiteColor()));
                    }
                    break;
                // Same-site QN chat uses the same styling as the cross-site case, but leaves
                // margin, hot tag and logo in their reset state.
                case QNLiveChat:
                    // channel
                    setNameRowState(true);
                    bindUserName(bean);
                    // color
                    setLiveNameColor(true, bean.isOnline);
                    // action
                    actionText.setText(R.string.Chat_now);
                    // progress
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_chat_progress_bg));
                    break;
                // Camshare differs from chat only in the camshare icon, the action text and the
                // progress drawable.
                case QNCamShare:
                    // channel
                    setNameRowState(true);
                    bindUserName(bean);
                    // color
                    setLiveNameColor(true, bean.isOnline);
                    // camShare
                    camShareIcon.setVisibility(View.VISIBLE);
                    // action
                    actionText.setText(R.string.camshare);
                    // progress
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_cam_progress_bg));
                    break;
                //CLLiveChat, CLOneOnOne, CLHangout
                case CLLiveChat:
                    // channel
                    setNameRowState(false);
                    liveNameText.setText(bean.userName);
                    // color
                    setLiveNameColor(false, bean.isOnline);
                    // action
                    actionText.setText(R.string.Chat_now);
                    // progress
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_chat_progress_bg));
                    // live tag
                    liveTag.setVisibility(View.VISIBLE);
                    // setNameRowState(false) leaves liveTag and smallAvatar untouched, so each CL
                    // case sets both itself.
                    smallAvatar.setVisibility(View.GONE);
                    break;
                case CLOneOnOne:
                    // channel
                    setNameRowState(false);
                    liveNameText.setText(bean.userName);
                    // color
                    setLiveNameColor(false, bean.isOnline);
                    // action
                    actionText.setText(R.string.One_on_One);
                    // progress
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_live_oneonone_progress_bg));
                    // live tag
                    liveTag.setVisibility(View.VISIBLE);
                    smallAvatar.setVisibility(View.GONE);
                    break;
                case CLHangout:
                    // channel
                    setNameRowState(false);
                    liveNameText.setText(bean.userName);
                    // color
                    setLiveNameColor(false, bean.isOnline);
                    // action
                    actionText.setText(R.string.Hand_out);
                    // progress
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.pb_orange_bg));
                    // live tag
                    liveTag.setVisibility(View.GONE);
                    smallAvatar.setVisibility(View.VISIBLE);
                    // The small avatar falls back to its placeholder when the URL is empty, just
                    // like the big avatar.
                    if (!TextUtils.isEmpty(bean.smallAvatarUrl)) {
                        smallAvatar.loadPhotoUrl(bean.smallAvatarUrl, smallPlaceholderRes);
                    } else {
                        smallAvatar.setImageResource(smallPlaceholderRes);
                    }
                    break;
            }

            // Runs after every case, so the action text always fills its parent's width.
            expandActionWidth();
        }

        /**
         * init
         */
        private void initProgressBar() {
            // Secondary progress at the max keeps the secondary layer full at all times, while the
            // primary progress shrinks as the window runs out.
            progressBar.setMax(100);
            progressBar.setSecondaryProgress(100);
            setBrandTitle();
        }

        private void highlightText(SpannableString spannableString, String str, String highlightStr, String color) {
            // Only the first occurrence gets the color. For "From CharmLive", "L" is at 10, "i" at
            // 11, "v" at 12 and "e" at 13, so each single letter colors one letter of "Live".
            // highlightStr must occur in str, or index is -1 and setSpan is handed a negative
            // start.
            int index = str.indexOf(highlightStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
            spannableString.setSpan(colorSpan, index, index + highlightStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        /**
         * 设置live名称颜色
         */
        private void setLiveNameColor(boolean isFromQn, boolean isOnline) {
            // Always applies the textColor passed in through setTextColors.
            liveNameText.setTextColor(textColor);
        }

        /**
         * 设置内容top margin
         *
         * @param isQn 是QN消息 true / CL消息 false
         */
        private void setContentTopMargin(boolean isQn) {
            // The cast assumes contentLayout sits in a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // QN rows get 7dp at the top, and every other row gets 0.
            params.topMargin = isQn ? DisplayUtil.dip2px(context, 7f) : 0;
            contentLayout.setLayoutParams(params);
        }

        private void expandActionWidth() {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actionText.getLayoutParams();
            // -1 is MATCH_PARENT.
            params.width = -1;
            actionText.setLayoutParams(params);
        }

        private void bindUserName(CrossSiteBubble bean) {
            // With a null bean the name row is cleared to an empty string.
            String name = "";
            if (bean != null) {
                if (bean.age > 0) {
                    // With age 25 this gives userName followed by " ,25". An age of 0 or less
                    // shows only the userName.
                    name = bean.userName + " ," + bean.age;
                } else {
                    name = bean.userName;
                }
            }
            qnNameText.setText(name);
        }

        private void setHotTagVisible(boolean isVisible) {
            hotTag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        private void resetViews() {
            setContentTopMargin(false);
            setHotTagVisible(false);
            siteLogo.setVisibility(View.GONE);
        }

        private void setNameRowState(boolean isQn) {
            // Exactly one of the two name rows is visible.
            qnNameRow.setVisibility(isQn ? View.VISIBLE : View.GONE);
            liveNameRow.setVisibility(isQn ? View.GONE : View.VISIBLE);
            // QN rows always hide the live tag and small avatar. For CL rows these are left for
            // the caller to set.
            if (isQn) {
                liveTag.setVisibility(View.GONE);
                smallAvatar.setVisibility(View.GONE);
            }
        }

        private void setSiteLogo(@DrawableRes int drawableId) {
            // resetViews hides the logo again on the next bind.
            siteLogo.setVisibility(View.VISIBLE);
            siteLogo.setImageResource(drawableId);
        }

        private void setBrandTitle() {
            // Builds a fixed title with six colored spans, one per call, and places it in the live
            // tag text.
            String title = "From CharmLive";
            SpannableString titleSpan = new SpannableString(title);
            highlightText(titleSpan, title, "From", "#383838");
            highlightText(titleSpan, title, "Charm", "#1772FA");
            highlightText(titleSpan, title, "L", "#FF6600");
            highlightText(titleSpan, title, "i", "#9B38CD");
            highlightText(titleSpan, title, "v", "#669900");
            highlightText(titleSpan, title, "e", "#0099FF");
            liveTagText.setText(titleSpan);
        }

        /**
         * 外部参数
         */
        public void setAvatarPlaceholders(int bigAvatar, int smallAvatar) {
            // These placeholders are shown while a photo loads and when there is no URL.
            this.bigPlaceholderRes = bigAvatar;
            this.smallPlaceholderRes = smallAvatar;
        }

        public void setTextColors(int textColorBlack, int highlightColor) {
            // textColor is what setLiveNameColor applies.
            this.textColor = textColorBlack;
            this.highlightColor = highlightColor;
        }

        public void setCornerTransform(AvatarImageHelper transform) {
            this.cornerTransform = transform;
        }


        public void setAvatarRadius(int avatarRadius) {
            this.avatarRadius = avatarRadius;
        }
    }
}
