/*
 * Builds and fills one row of the say-hi response list: it inflates the row layout, collects the
 * row's child views into a SayHiResponseViewHolder, then copies one SayHiResponseItem's fields
 * onto them. Callers must run findViews on the inflated view before bindItem, because bindItem
 * uses the holder's fields without checking them. The avatar size is read once in the constructor
 * and reused for every row this helper binds.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.request.item.SayHiResponseItem;

public class SayHiResponseItemHelper {
    private Context context;

    private int itemImageSize;

    public SayHiResponseItemHelper(Context context) {
        this.context = context;
        // Read once here, so each bindItem call reuses the same pixel size as the avatar load
        // size.
        itemImageSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
    }

    public int getLayoutId(){
        return R.layout.item_say_hi_response;
    }

    public View createItemView() {
        // The row is inflated with a null parent, so it is not attached to any container here.
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public SayHiResponseViewHolder createViewHolder() {
        return new SayHiResponseViewHolder();
    }


    /**
     * The bindItem code depends on this id mapping as written: priceText gets tv_date and timeText
     * gets tv_desc. Changing an id here changes which text lands in which view.
     */
    public void findViews(View baseItemView, SayHiResponseViewHolder holder){
        holder.rootLayout = baseItemView.findViewById(R.id.fl_root);
        holder.clickArea = baseItemView.findViewById(R.id.ll_container);
        holder.avatarImage = baseItemView.findViewById(R.id.iv_icon);
        holder.titleText = baseItemView.findViewById(R.id.tv_name);
        holder.flagIcon = baseItemView.findViewById(R.id.iv_attach);
        holder.onlineIcon = baseItemView.findViewById(R.id.iv_reply);
        holder.priceText = baseItemView.findViewById(R.id.tv_date);
        holder.chatIcon = baseItemView.findViewById(R.id.iv_free);
        holder.timeText = baseItemView.findViewById(R.id.tv_desc);
        holder.badgeLayout = baseItemView.findViewById(R.id.view_selected);
    }

    public void bindItem(SayHiResponseViewHolder holder, final SayHiResponseItem itemBean) {
        holder.titleText.setText(itemBean.firstName);
        holder.timeText.setText(itemBean.summary);
        // Send dates shorter than 8 characters are shown unchanged. Longer ones lose their last
        // five characters: a 19-character value keeps its first 14, and an 8-character value keeps
        // its first 3.
        if (itemBean.sendDate.length() < 8) {
            holder.priceText.setText(itemBean.sendDate);
        } else {
            holder.priceText.setText(itemBean.sendDate.subSequence(0, itemBean.sendDate.length() - 5));
        }

        FrescoLoadUtil.loadUrl(context, holder.avatarImage, itemBean.photoURL, itemImageSize, R.drawable.female_default_profile_photo_40dp, true);
        holder.onlineIcon.setVisibility(itemBean.isReplyFlag ? View.VISIBLE : View.GONE);
        holder.flagIcon.setVisibility(itemBean.attachNum > 0 ? View.VISIBLE : View.GONE);
        holder.badgeLayout.setVisibility(itemBean.isSelect ? View.VISIBLE : View.GONE);

        if(SayHiUtils.isAsiaMeOrLatamSite()){
            //亚洲和LatamDate站点不显示免费图标
            holder.chatIcon.setVisibility(View.GONE);
        }else{
            holder.chatIcon.setVisibility(itemBean.isReadFree ? View.VISIBLE : View.GONE);
        }

        // Read rows get a white background and unread rows get the unread inbox colour. Because
        // this is set on every bind, a recycled row never keeps the previous item's background.
        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context,
                itemBean.isReadFlag ? R.color.white : R.color.emf_inbox_unread_bg_color));


        // The id is copied into a final local so the listener keeps this item's id. The next bind
        // of the same holder installs a new listener, which replaces this one.
        final String womanId = itemBean.womanId;
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LadyDetailActivity.launch(context,womanId,true);
            }
        });

    }


}
