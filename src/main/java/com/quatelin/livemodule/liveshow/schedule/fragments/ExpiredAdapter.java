/*
 * Fills rows of expired schedule invites from the item_schedule_ooo_list_expired layout. Each row
 * shows the anchor's avatar, a From or To label, the name, the schedule id, a zoned start time and
 * a start-to-end range. The adapter keeps the caller's list by reference, so the owner changes
 * that list and then calls notifyDataSetChanged. Row taps go to an optional OnEventListener. The
 * listener is read at tap time, so setting it after rows are bound still takes effect.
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

public class ExpiredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int expireSeconds = 1*60*60;
    private Context context;
    private List<LSScheduleInviteItem> items;
    private OnEventListener listener;

    /**
     * The list is stored, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must not be null. Changes to it appear only after a notify call.
     */
    public ExpiredAdapter(Context context, List<LSScheduleInviteItem> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Passing null turns off click forwarding, because each click handler checks this field before
     * calling it.
     */
    public void setOnEventListener(OnEventListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule_ooo_list_expired, parent, false);
        return new ExpiredViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns an ExpiredViewHolder, so this check passes for every
        // row this adapter creates.
        if(holder instanceof ExpiredViewHolder){
            final ExpiredViewHolder viewHolder = (ExpiredViewHolder)holder;
            final LSScheduleInviteItem item = items.get(position);

            // The avatar is requested at 60dp, converted to pixels through the adapter's context
            // resources.
            FrescoLoadUtil.loadUrl(viewHolder.photo, item.anchorInfo.avatarImg, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));

            // Only a sendFlag equal to Anchor gives the label From. Every other flag value gives
            // To.
            if(item.sendFlag == LSScheduleSendFlagType.Anchor){
                viewHolder.fromText.setText("From");
            }else{
                viewHolder.fromText.setText("To");
            }
            viewHolder.nameText.setText(item.anchorInfo.nickName);

            // The status icon is hidden on every bind, so a recycled row never keeps it visible.
            viewHolder.statusIcon.setVisibility(View.GONE);

            viewHolder.scheduleIdText.setText(item.scheduleId);

            // The start time is formatted with the item's zone value and summer-time flag, then
            // the city code and zone are appended. For example, cityCode "NYC" and zoneValue -5
            // append " NYC(GMT -5)".
            viewHolder.gmtTimeText.setText(DateUtils.formatRangeWithDst("MMM dd, HH:mm", item.isSummerTime, item.zoneValue,
                    item.startTime) + " " + item.cityCode + "(GMT " + item.zoneValue + ")");

            viewHolder.localTimeText.setText(DateUtils.formatRange(item.startTime, item.endTime));

            // A new listener is set on every bind, so a tap reports the item bound to this row
            // now, not the item from before the view was recycled.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClicked(item);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's child views once per inflated layout. The constructor also sets the
     * default avatar placeholder and underlines the schedule id, so binding does not repeat that
     * work.
     */
    static class ExpiredViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView fromText;
        public TextView nameText;
        public ImageView statusIcon;
        public TextView scheduleIdText;
        public TextView statusText;
        public TextView gmtTimeText;
        public TextView localTimeText;

        public ExpiredViewHolder(View view){
            super(view);

            photo = view.findViewById(R.id.img_photo);
            fromText = view.findViewById(R.id.tv_from);
            nameText = view.findViewById(R.id.tv_name);
            statusIcon = view.findViewById(R.id.img_schedule_status);
            scheduleIdText  = view.findViewById(R.id.tv_schedule_id);
            statusText = view.findViewById(R.id.tv_status);
            gmtTimeText = view.findViewById(R.id.tv_start_time_gmt);
            localTimeText = view.findViewById(R.id.tv_start_time_local);

            FrescoLoadUtil.setHierarchy(view.getContext(), photo, R.drawable.ic_default_photo_woman, true);
            TextViewUtil.formatUnderLineText(scheduleIdText);
        }
    }

    /**
     * Callback for row taps. The fragment that owns the list implements it.
     */
    public interface OnEventListener {
        void onItemClicked(LSScheduleInviteItem item);
    }
}
