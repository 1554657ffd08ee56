/*
 * Binds declined schedule invites to rows of a single layout. Each row shows the anchor's photo, a
 * From or To direction, the anchor's name, an underlined schedule id, the start time in the
 * invite's own zone and the local time range. The adapter reads the list it was given by
 * reference, so the owning fragment changes that list and calls notifyDataSetChanged. Row taps go
 * to the OnEventListener when one is set.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;

import app.util.DateUtils;

import java.util.List;

public class DeclinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<LSScheduleInviteItem> items;
    private OnEventListener listener;

    private int hourSeconds = 3600;

    /**
     * Keeps the caller's list object itself, not a copy, so getItemCount and binding always see
     * its current contents.
     */
    public DeclinedAdapter(Context context, List<LSScheduleInviteItem> items){
        this.context = context;
        this.items = items;
    }

    public void setOnEventListener(OnEventListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates DeclinedViewHolder, so this check always passes.
        if(holder instanceof DeclinedViewHolder){
            DeclinedViewHolder viewHolder = (DeclinedViewHolder)holder;

            final LSScheduleInviteItem item = items.get(position);
            //大头像
            FrescoLoadUtil.loadUrl(viewHolder.photoView, item.anchorInfo.avatarImg,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));
            //来源
            if(item.sendFlag == LSScheduleSendFlagType.Anchor){
                // Invites sent by the anchor read From; any other sendFlag reads To.
                viewHolder.fromView.setText("From");
            }else{
                viewHolder.fromView.setText("To");
            }
            //主播昵称
            viewHolder.nameView.setText(item.anchorInfo.nickName);
            //状态icon
            viewHolder.statusIconView.setVisibility(View.GONE);
            //预约ID
            viewHolder.scheduleIdView.setText(item.scheduleId);
            //所在时区时间
            String strTime = DateUtils.formatRangeWithDst("MMM dd, HH:mm", item.isSummerTime, item.zoneValue, item.startTime);
            // The formatted start time is followed by the city code and the zone; for example, a
            // zoneValue of 8 ends the line with "(GMT 8)".
            viewHolder.startTimeGmtView.setText( strTime + " " + item.cityCode + "(GMT " + item.zoneValue + ")");
            //本地时间
            viewHolder.startTimeLocalView.setText(DateUtils.formatRange(item.startTime, item.endTime));
            //点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!= null){
                        listener.onItemClicked(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_ooo_list_delined, parent, false);
        return new DeclinedViewHolder(view);
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not search the
     * layout again.
     */
    static class DeclinedViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView photoView;
        public TextView fromView;
        public TextView nameView;
        public ImageView statusIconView;
        public TextView scheduleIdView;
        public TextView statusView;
        public TextView startTimeGmtView;
        public TextView startTimeLocalView;

        public DeclinedViewHolder(View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.img_photo);
            fromView = itemView.findViewById(R.id.tv_from);
            nameView = itemView.findViewById(R.id.tv_name);
            statusIconView = itemView.findViewById(R.id.img_schedule_status);
            scheduleIdView = itemView.findViewById(R.id.tv_schedule_id);
            statusView = itemView.findViewById(R.id.tv_status);
            startTimeGmtView = itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalView = itemView.findViewById(R.id.tv_start_time_local);

            //设置Holder
            FrescoLoadUtil.setHierarchy(itemView.getContext(), photoView, R.drawable.ic_default_photo_woman, true);

            //设置下划线
            TextViewUtil.formatUnderLineText(scheduleIdView);
        }
    }

    /**
     * DeclinedFragment implements this to open the detail screen for a tapped row.
     */
    public interface OnEventListener{
        void onItemClicked(LSScheduleInviteItem item);
    }
}
