/*
 * Renders a RecyclerView list of letter items, where an item whose letterId is null or empty
 * becomes a one-line tips row and every other item becomes a full mail row. getItemViewType picks
 * the type from the item, getLayoutId and getViewHolder map that type to a layout and a holder,
 * and convertViewHolder passes each item to the holder's setData. The MailType given to the
 * constructor is passed to every mail-row holder and decides whether read or unread styling is
 * used. Row clicks go to the base adapter's listener, if one is set, with the holder's position
 * looked up at click time.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * Mail List Adapter
 */
public class MailListAdapter extends BaseRecyclerViewAdapter<LetterOrLoiListItem, BaseViewHolder>{

    /**
     * View type for tips rows. getItemViewType, getLayoutId and getViewHolder must all test this
     * same value, so that a tips item gets both the tips layout and the tips holder.
     */
    private static final int TARIFF_TIPS_VIEW_TYPE = 10000;

    /**
     * For Admire and Normal_In, rows are styled by read state, and unread rows get a red or a blue
     * background. Normal_Out rows always get the bold dark style, and their unread and reply icons
     * are hidden.
     */
    public enum MailType{
        Admire,
        Normal_Out,
        Normal_In,
    }

    private MailType mailType = MailType.Normal_Out;

    public MailListAdapter(Context context, MailType mailType) {
        super(context);
        this.mailType = mailType;
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, LetterOrLoiListItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        if(viewType==TARIFF_TIPS_VIEW_TYPE){
            return new TariffTipsViewHolder(view);
        }
        // Every type other than the tips type gets a mail holder that carries the adapter's mail
        // type.
        return new MailItemViewHolder(view, mailType);
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        // The listener is attached once per holder and reads the position when the click happens,
        // so the index is still right after the holder has been rebound to another row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position){
        // TextUtils.isEmpty is true for a null id as well as an empty one, so an item with no
        // letter id at all is also shown as a tips row.
        if(TextUtils.isEmpty(mList.get(position).letterId)){
            return TARIFF_TIPS_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType==TARIFF_TIPS_VIEW_TYPE){
            return R.layout.view_mail_tariff_tips_float;
        }else {
            return R.layout.adapter_mail_item;
        }

    }

    static class TariffTipsViewHolder extends BaseViewHolder<LetterOrLoiListItem>{

        private FrameLayout contentLayout;
        private TextView tipsText;

        public TariffTipsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LetterOrLoiListItem t, int position) {
            // Only letterBrief is read from the item; the other fields play no part in this row.
            tipsText.setText(t.letterBrief);
            tipsText.setTextColor(context.getResources().getColor(R.color.transparent_full));
            contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        @Override
        public void bindItemView(View itemView) {
            // These ids must exist in view_mail_tariff_tips_float, because setData uses both
            // fields without null checks.
            contentLayout = findView(R.id.flContent);
            tipsText = findView(R.id.tvTariffTips);
        }
    }

    /**
     * Mail row. setData first sets each icon from its own flag, then sets text colours, font
     * weight and background from the mail type and read state.
     */
    static class MailItemViewHolder extends BaseViewHolder<LetterOrLoiListItem>{
        private LinearLayout rootLayout;    		//根

        private ImageView unreadIcon;    		    //未读信
        private ImageView replyIcon;    		    //已回复信
        private AnchorImageView anchorImage;    	//头像
        private TextView nameText;    			    //用户名
        private ImageView onlineIcon;    		    //在线状态
        private ImageView favoriteIcon;    		    //关注状态
        private TextView dateText;    			    //日期
        private TextView descText;    			    //描述
        private ImageView scheduleIcon;    		    //有约会
        private ImageView photoIcon;    			//有照片
        private ImageView videoIcon;    			//有视频
        private ImageView accessKeyIcon;    		//有邀请

        private MailType mailType = MailType.Normal_Out;

        public MailItemViewHolder(View itemView, MailType mailType) {
            super(itemView);
            this.mailType = mailType;
        }

        @Override
        public void setData(LetterOrLoiListItem item, int position) {
            if(item.hasReplied){
                replyIcon.setVisibility(View.VISIBLE);
            }else{
                replyIcon.setVisibility(View.GONE);
            }

            if(item.hasRead){
                unreadIcon.setVisibility(View.GONE);
            }else{
                unreadIcon.setVisibility(View.VISIBLE);
            }

            if(item.onlineStatus){
                onlineIcon.setVisibility(View.VISIBLE);
            }else{
                onlineIcon.setVisibility(View.GONE);
            }

            // oppAnchor is read here and below without a null check, so every mail item must carry
            // one.
            if(item.oppAnchor.isFollow){
                favoriteIcon.setVisibility(View.VISIBLE);
            }else{
                favoriteIcon.setVisibility(View.GONE);
            }


            if(item.hasSchedule){
                scheduleIcon.setVisibility(View.VISIBLE);
            }else{
                scheduleIcon.setVisibility(View.GONE);
            }

            if(item.hasImg){
                photoIcon.setVisibility(View.VISIBLE);
            }else{
                photoIcon.setVisibility(View.GONE);
            }

            if(item.hasVideo){
                videoIcon.setVisibility(View.VISIBLE);
            }else{
                videoIcon.setVisibility(View.GONE);
            }

            if(item.hasAccessKey){
                accessKeyIcon.setVisibility(View.VISIBLE);
            }else{
                accessKeyIcon.setVisibility(View.GONE);
            }
            nameText.setText(item.oppAnchor.anchorNickName);
            // The avatar is loaded only when a URL is present. It is requested at the pixel size
            // of the 40dp dimension.
            if(!TextUtils.isEmpty(item.oppAnchor.anchorAvatar)) {
                anchorImage.loadPhotoUrl(item.oppAnchor.anchorAvatar,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));
            }
            descText.setText(item.letterBrief);
            // Multiplying by 1000L makes the product a long. For example, 1,500,000,000 becomes
            // 1,500,000,000,000 before DateUtil formats it.
            dateText.setText(DateUtil.getCurYearDateString(item.letterSendTime*1000L));
            // This branch runs after the flag checks above. For outgoing mail it therefore hides
            // the unread and reply icons again and always applies the bold dark style, whatever
            // hasRead says.
            if(mailType==MailType.Normal_Out){
                rootLayout.setBackgroundResource(R.drawable.touch_feedback_holo_light);
                nameText.setTextColor(context.getResources().getColor(R.color.color_383838));
                descText.setTextColor(context.getResources().getColor(R.color.color_383838));
                unreadIcon.setVisibility(View.GONE);
                replyIcon.setVisibility(View.GONE);
                nameText.setTypeface(null, Typeface.BOLD);
            }else {
                //根据已读未读改变样式
                if (item.hasRead) {
                    nameText.setTextColor(context.getResources().getColor(R.color.color_8B8B8B));
                    descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    rootLayout.setBackgroundResource(R.drawable.touch_feedback_holo_light);
                    nameText.setTypeface(null, Typeface.NORMAL);
                } else {
                    nameText.setTextColor(context.getResources().getColor(R.color.color_383838));
                    descText.setTextColor(context.getResources().getColor(R.color.color_383838));
                    nameText.setTypeface(null, Typeface.BOLD);
                    // Unread rows get the red background for Admire and the blue one for
                    // Normal_In.
                    if (mailType == MailType.Admire) {
                        rootLayout.setBackgroundResource(R.drawable.touch_feedback_holo_light_red);
                    } else {
                        rootLayout.setBackgroundResource(R.drawable.touch_feedback_holo_light_blue);
                    }
                }
            }
        }

        @Override
        public void bindItemView(View itemView) {
            // Each view found here is used in setData without a null check, so adapter_mail_item
            // must contain every one of these ids.
            rootLayout = findView(R.id.rlItemRoot);              //根

            unreadIcon = findView(R.id.ivUnread);                //未读信
            replyIcon = findView(R.id.ivReply);                  //已回复信
            anchorImage = findView(R.id.civAnchor);               //头像
            nameText = findView(R.id.tvName);                    //用户名
            onlineIcon = findView(R.id.ivOnline);                //在线状态
            favoriteIcon = findView(R.id.ivFavoriate);           //关注状态
            dateText = findView(R.id.tvDate);                    //日期
            descText = findView(R.id.tvDesc);                    //描述
            scheduleIcon = findView(R.id.ivSchedule);            //有约会
            photoIcon = findView(R.id.ivPhoto);                  //有照片
            videoIcon = findView(R.id.ivVideo);                  //有视频
            accessKeyIcon = findView(R.id.ivAccessKey);          //有邀请
        }
    }

}
