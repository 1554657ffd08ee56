/*
 * Binds confirmed schedule invites into list rows and forwards row taps and start-button taps to
 * an optional OnEventListener. Each bind fills in the avatar, a From/To label based on who sent
 * the invite, the broadcaster name, the schedule id, the start time in the invite's zone and the
 * local time range. It then hands the status and confirmed type to the holder's bindStatus, which
 * picks the status text, colour and icon and decides whether the start button or the will-start
 * countdown shows. The countdown number itself is set in onBindViewHolder. The list given to the
 * constructor is read directly at bind time, and no copy is kept.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;

import app.util.DateUtils;
import app.util.ScheduleDurationDisplay;

import java.util.List;

public class ConfirmedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for a tap on a whole row and for a tap on its start button. Each one receives that
     * row's item.
     */
    public interface OnEventListener {
        void onItemClicked(LSScheduleInviteItem item);
        void onStartClicked(LSScheduleInviteItem item);
    }

    private Context context;
    private List<LSScheduleInviteItem> items;
    /**
     * Optional. Taps are ignored while it is null.
     */
    private OnEventListener eventListener;
    private int defaultDuration = 3600;


    public ConfirmedAdapter(Context context, List<LSScheduleInviteItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the constructor's list, so a null list would throw
        // here.
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ConfirmedViewHolder rows are bound, because onCreateViewHolder creates no other
        // kind.
        if (holder instanceof ConfirmedViewHolder) {
            ConfirmedViewHolder viewHolder = ((ConfirmedViewHolder) holder);
            // The avatar is requested at the 60dp dimension size. The label reads From when the
            // anchor sent the invite and To otherwise.
            LSScheduleInviteItem  item = items.get(position);
            // Set the photo
            FrescoLoadUtil.loadUrl(viewHolder.photo, item.anchorInfo.avatarImg, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));
            // Set the from label and name
            if(item.sendFlag == LSScheduleSendFlagType.Anchor)
                viewHolder.fromLabel.setText("From");
            else
                viewHolder.fromLabel.setText("To");
            viewHolder.nameText.setText(item.anchorInfo.nickName);
            // The schedule id is shown as it is. The holder underlines this view once, when it is
            // created.
            viewHolder.scheduleIdText.setText(item.scheduleId);

            // Set the start time with city code and GMT offset
            String startTimeGmt = DateUtils.formatRangeWithDst("MMM dd, HH:mm", item.isSummerTime,
                    item.zoneValue, item.startTime) + " " + item.cityCode + "(GMT " + item.zoneValue +")";
            // Formats the start time as "MMM dd, HH:mm" for the invite's zone and summer-time
            // flag, then appends the city code and offset. For example, cityCode ABC and zoneValue
            // 8 append " ABC(GMT 8)".
            viewHolder.startTimeGmtText.setText(startTimeGmt);

            // Set the start and end time
            String startTimeLocal = DateUtils.formatRange(item.startTime, item.endTime);
            // The second time line shows the full start-to-end range from DateUtils.formatRange.
            viewHolder.startTimeLocalText.setText(startTimeLocal);

            // The countdown value is computed only for will-start invites, the only type for which
            // bindStatus can show that layout.
            if(item.confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start) {
                // Show the time left until the start
                int startTimeSeconds = item.startTime;
                int currentTimeSeconds = DateUtils.toSeconds(System.currentTimeMillis());
                // For example, a startTime of 10000 and a current time of 2800 pass 7200 seconds
                // to toHours. A start at or before now leaves the text unchanged.
                if(startTimeSeconds > currentTimeSeconds) {
                    int hours = ScheduleDurationDisplay.toHours(startTimeSeconds - currentTimeSeconds);
                    viewHolder.willStartTimeText.setText(String.valueOf(hours));
                }
            }
            // Resets the start button and countdown layout to hidden, then shows only what this
            // status and type need.
            viewHolder.bindStatus(context, item.status, item.confirmedType);
            // Listeners are replaced on every bind and capture this position's item, so a recycled
            // view never reports the item it showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener!=null){
                        eventListener.onItemClicked(item);
                    }
                }
            });
            viewHolder.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener!=null){
                        eventListener.onStartClicked(item);
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached. RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_ooo_list_confirmed, parent, false);
        return new ConfirmedViewHolder(view);
    }


    /**
     * Looks up every row view once per created holder, so binds do no view searching.
     */
    static class ConfirmedViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView photo;
        public TextView fromLabel;
        public TextView nameText;
        public ImageView statusIcon;
        public TextView scheduleIdText;
        public TextView statusText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public ButtonRaised startButton;
        private LinearLayout willStartTimeLayout;
        public TextView willStartTimeText;

        public ConfirmedViewHolder(final View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.img_photo);
            fromLabel = (TextView) itemView.findViewById(R.id.tv_from);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            statusIcon = (ImageView)itemView.findViewById(R.id.img_schedule_status);
            scheduleIdText = (TextView)itemView.findViewById(R.id.tv_schedule_id);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            startTimeGmtText = (TextView)itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = (TextView)itemView.findViewById(R.id.tv_start_time_local);
            startButton = (ButtonRaised)itemView.findViewById(R.id.btn_start);
            willStartTimeLayout = itemView.findViewById(R.id.ll_will_start_time);
            willStartTimeText = (TextView)itemView.findViewById(R.id.tv_will_start_time);
            // The placeholder avatar and the underlined id are set up once here, not on each bind.
            FrescoLoadUtil.setHierarchy(itemView.getContext(),photo,R.drawable.ic_default_photo_woman,true);
            TextViewUtil.formatUnderLineText(scheduleIdText);
        }

        /**
         * Shows status text, status icon, start button and will-start time by invite status and confirmed type
         */
        public void bindStatus(Context context, LSScheduleInviteHandleStatus inviteHandleStatus, LSScheduleInviteItem.ConfirmedType confirmedType) {
            // Both start hidden, so any status or type that no branch below matches leaves them
            // hidden.
            startButton.setVisibility(View.GONE);

            willStartTimeLayout.setVisibility(View.GONE);
            // Confirmed invites share one text and colour. The confirmed type picks the icon and
            // whether the start button or the countdown shows.
            if(inviteHandleStatus == LSScheduleInviteHandleStatus.Confirmed) {
                this.statusText.setText(R.string.schedule_ooo_confirmed_list_type1);
                this.statusText.setTextColor(ContextCompat.getColor(context, R.color.schedule_one_on_one_confirmed));
                if(confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_activity) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_start);
                    startButton.setVisibility(View.GONE);
                    willStartTimeLayout.setVisibility(View.GONE);
                }
                else if(confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_started) {
                    // Started sessions are the only case that shows the start button.
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_is_time);
                    startButton.setVisibility(View.VISIBLE);
                    willStartTimeLayout.setVisibility(View.GONE);
                }
                else if(confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start) {
                    // Will-start is the only case that shows the countdown layout.
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_will);
                    startButton.setVisibility(View.GONE);
                    willStartTimeLayout.setVisibility(View.VISIBLE);
                }
                else  if(confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_no_read) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_new);
                    startButton.setVisibility(View.GONE);
                    willStartTimeLayout.setVisibility(View.GONE);
                }
                else  if(confirmedType==LSScheduleInviteItem.ConfirmedType.Confirmed_has_read) {
                    // Invites that have been read show no icon.
                    statusIcon.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                    willStartTimeLayout.setVisibility(View.GONE);
                }
            }
            else if(inviteHandleStatus == LSScheduleInviteHandleStatus.Completed) {
                // Completed, missed and canceled invites show no icon, only their own text and
                // colour.
                statusIcon.setVisibility(View.GONE);
                this.statusText.setText(R.string.schedule_ooo_confirmed_list_type2);
                this.statusText.setTextColor(ContextCompat.getColor(context, R.color.black));
                startButton.setVisibility(View.GONE);
                willStartTimeLayout.setVisibility(View.GONE);
            }
            else if(inviteHandleStatus == LSScheduleInviteHandleStatus.Missed) {
                statusIcon.setVisibility(View.GONE);
                this.statusText.setText(R.string.schedule_ooo_confirmed_list_type3);
                this.statusText.setTextColor(ContextCompat.getColor(context, R.color.black));
                startButton.setVisibility(View.GONE);
                willStartTimeLayout.setVisibility(View.GONE);
            }
            else if(inviteHandleStatus == LSScheduleInviteHandleStatus.Canceled) {
                statusIcon.setVisibility(View.GONE);
                this.statusText.setText(R.string.schedule_ooo_confirmed_list_type4);
                this.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_FE6903));
                startButton.setVisibility(View.GONE);
                willStartTimeLayout.setVisibility(View.GONE);
            }
        }
    }

}
