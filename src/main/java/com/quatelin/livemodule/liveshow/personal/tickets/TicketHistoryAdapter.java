/*
 * Renders a user's past show tickets in the list layout inherited from CalendarAdapter, replacing
 * its item filling with a read-only history version. onBindViewHolder binds only programme rows:
 * it sets their cover and anchor avatar, then calls fillProgrammeItem for the text, follow icon
 * and status button. The status button is always disabled and uses the cancelled colour; only its
 * label changes with the show and ticket status.
 */
package com.quatelin.livemodule.liveshow.personal.tickets;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.httprequest.item.ProgramStatus;
import com.quatelin.livemodule.httprequest.item.ProgramTicketStatus;
import com.quatelin.livemodule.liveshow.home.CalendarAdapter;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;

import java.util.List;

public class TicketHistoryAdapter extends CalendarAdapter {

    public TicketHistoryAdapter(Context context, List<ProgramInfoItem> list) {
        super(context, list);

    }

    @Override
    protected void fillProgrammeItem(final ViewHolderProgramme holder, final ProgramInfoItem item) {
        //时间
        holder.timeText.setText(DateUtil.getDateStr(item.startTime * 1000l, DateUtil.FORMAT_MMMDDhmm_24));
        //时长
        holder.durationText.setText(mContext.getString(R.string.live_duration_time, String.valueOf(item.duration)));
        //门票
        holder.priceText.setText(mContext.getString(R.string.live_credits, String.valueOf(item.price)));
        //标题
        holder.titleText.setText(item.showTitle);
        //主播
        holder.anchorNameText.setText(item.anchorNickname);
        // History rows show neither the extra info area nor the extra action area.
        holder.extraInfoView.setVisibility(View.GONE);
        holder.extraActionView.setVisibility(View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonUtils judges a fast repeat for this view id are dropped, so a
                // double tap opens the programme only once.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    onProgrammeItemClick(item);
                }
            }
        });
        //收藏
        if (item.isHasFollow) {
            holder.followIcon.setImageResource(R.drawable.ic_live_programme_follow);
        } else {
            holder.followIcon.setImageResource(R.drawable.ic_live_programme_unfollow);
        }
        holder.extraTagView.setVisibility(View.GONE);

        //状态按钮
        {
            // Sets a first label from the show status: Refunded for a cancelled show and Finished
            // for any other status, with the button disabled in both cases.
            if(item.status == ProgramStatus.ProgramCancel){
                //直播取消的对应的标签应该为Refund
                holder.statusButton.setButtonBackground(mContext.getResources().getColor(R.color.live_programme_list_btn_canceled));
                holder.statusButton.setButtonTitle(mContext.getString(R.string.live_programme_btn_refunded));
                holder.statusButton.setEnabled(false);
            }else{
                holder.statusButton.setButtonBackground(mContext.getResources().getColor(R.color.live_programme_list_btn_canceled));
                holder.statusButton.setButtonTitle(mContext.getString(R.string.live_programme_btn_finished));
                holder.statusButton.setEnabled(false);
            }

            //票根已退款
            if (item.ticketStatus == ProgramTicketStatus.Refund){
                holder.statusButton.setButtonBackground(mContext.getResources().getColor(R.color.live_programme_list_btn_canceled));
                holder.statusButton.setButtonTitle(mContext.getString(R.string.live_programme_btn_refunded));
                holder.statusButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other view type are left unbound.
        if (holder instanceof ViewHolderProgramme) {
            final ViewHolderProgramme programmeHolder = (ViewHolderProgramme) holder;
            final ProgramInfoItem item = dataList.get(position);
            // Images are set here, before fillProgrammeItem, which fills only text, icons and the
            // status button.
            programmeHolder.coverImage.setImageURI(item.cover);
            programmeHolder.anchorAvatarImage.setImageURI(item.anchorAvatar);

            fillProgrammeItem(programmeHolder, item);
        }
    }
}
