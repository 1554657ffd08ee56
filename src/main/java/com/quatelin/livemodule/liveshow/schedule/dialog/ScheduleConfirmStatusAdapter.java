/*
 * Renders the rows of the schedule confirmation dialog, choosing one of five row layouts from the
 * ordinal of each row's item type. Rows that carry a session are filled from its schedule ID and
 * times. Rows the current user must answer also get a duration picker and an accept button.
 * Picking a duration writes the new value straight into the shared session object, and the accept
 * click hands that same object to the listener, so the accept request sends whichever duration was
 * picked last. Header rows show a count or a who label, and the note row has nothing to bind.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.ScheduleDurationDisplay;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

import java.util.ArrayList;
import java.util.List;

public class ScheduleConfirmStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the session of a row whose accept button was tapped, after a quick second tap has
     * been filtered out.
     */
    public interface OnItemClickListener{
        void onAcceptSchedule(LSScheduleSessionItem item);
    }

    private Context context;
    /**
     * The caller's own list, not a copy; item count, view types and bound data are all read from
     * it, so it must not change without the adapter being told.
     */
    private List<ScheduleConfirmStatusListItem> items;
    private OnItemClickListener itemClickListener;
    /**
     * Seconds added to both ends of a pending session's range when the session is flagged as
     * summer time; e.g. a start of 1000 becomes 4600.
     */
    private int summerTimeOffset = 3600;//1h

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ScheduleConfirmStatusAdapter(Context context, ArrayList<ScheduleConfirmStatusListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so every ordinal produced here must be matched by a
        // branch in onCreateViewHolder.
        return items.get(position).itemType.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScheduleConfirmStatusListItem item = items.get(position);
        // Confirmed rows and pending rows waiting on the other side both use this holder; the
        // status check below tells them apart.
        if(holder instanceof ConfirmedViewHolder){
            ConfirmedViewHolder viewHolder = (ConfirmedViewHolder)holder;
            viewHolder.scheduleIdText.setText(item.sessionItem.scheduleId);
            // Sent time is formatted at a fixed +0:00 offset, while the start time below uses the
            // session's own zone value.
            viewHolder.sendTimeText.setText(DateUtils.formatTime("MMM dd, HH:mm", "+0:00", item.sessionItem.sendTime));
            // Only the start time and the DST flag are handed to the formatter here, unlike the
            // pending branch, which shifts both ends itself before formatting.
            viewHolder.startTimeGmtText.setText(DateUtils.formatRangeWithDst("MMM dd, HH:mm", item.sessionItem.isSummerTime, item.sessionItem.zoneValue, item.sessionItem.startTime) + " " + item.sessionItem.cityCode + "(GMT " + item.sessionItem.zoneValue + ")");
            viewHolder.startTimeLocalText.setText(DateUtils.formatRange(item.sessionItem.startTime, item.sessionItem.endTime));
            viewHolder.durationText.setText(context.getString(R.string.live_minutes, item.sessionItem.duration));
            if(item.sessionItem.status == LSScheduleInviteHandleStatus.Confirmed) {
                viewHolder.optTimeText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                viewHolder.optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_confirmation_time,
                        DateUtils.formatTime("MMM dd, HH:mm", "+0:00", item.sessionItem.statusUpdateTime)));
                viewHolder.statusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_confirmed));
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_04C456));
            }else{
                viewHolder.optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_not_confirmation));
                viewHolder.statusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_pending));
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_FF8837));
            }

        }else if(holder instanceof PendingViewHolder){
            PendingViewHolder viewHolder = (PendingViewHolder)holder;
            viewHolder.scheduleIdText.setText(item.sessionItem.scheduleId);
            viewHolder.sendTimeText.setText(DateUtils.formatTime("MMM dd, HH:mm", "+0:00", item.sessionItem.sendTime));

            //time gmt
            int startTime = item.sessionItem.startTime;
            int endTime = item.sessionItem.endTime;
            if(item.sessionItem.isSummerTime){
                startTime += summerTimeOffset;
                endTime += summerTimeOffset;
            }
            viewHolder.startTimeGmtText.setText(DateUtils.formatMonthDayTimeRange(item.sessionItem.zoneValue, startTime, endTime) + " " + item.sessionItem.cityCode + "(GMT " + item.sessionItem.zoneValue + ")");
            viewHolder.startTimeLocalText.setText(DateUtils.formatRange(item.sessionItem.startTime, item.sessionItem.endTime));
            // Looks up the duration option matching the session's current duration, so the picker
            // starts out showing it.
            final LSScheduleDurationItem defData = ScheduleZoneAndPriceDataManager.getInstance().getDurationItem(item.sessionItem.duration);
            viewHolder.bindDuration(defData);
            // A fresh listener is set on every bind, so a recycled holder always writes into the
            // session of the row it now shows.
            viewHolder.setTimeSelectListener(new onTimeSelectListener() {
                @Override
                public void onSelectedTime(int duration) {
                    // Changes the session in place; onAcceptSchedule later sends this value as the
                    // accepted duration.
                    item.sessionItem.duration = duration;
                }
            });

            //accept button
            viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a second tap in quick succession, so one accept does not send two
                    // requests.
                    if(ButtonUtils.isFastDoubleClick(v.getId())){
                        return;
                    }
                    if(itemClickListener!=null){
                        // Passes the session object itself, including any duration picked above.
                        itemClickListener.onAcceptSchedule(item.sessionItem);
                    }
                }
            });

        }else if(holder instanceof PendingSumViewHolder){
            PendingSumViewHolder viewHolder = (PendingSumViewHolder)holder;
            viewHolder.sumText.setText(String.valueOf(item.count));
            // Counts above one get the plural unit text; a count of one, or anything lower, gets
            // the singular.
            if(item.count>1){
                viewHolder.unitText.setText(R.string.schedule_ooo_scs_dialog_pending_sums);
            }else{
                viewHolder.unitText.setText(R.string.schedule_ooo_scs_dialog_pending_sum);
            }
            // The _4_MAN header is labelled for the current user and the _4_LADY header for the
            // other side.
            if(item.itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_MAN){//your
                viewHolder.whoText.setText("your");
            }else{
                viewHolder.whoText.setText("her");
            }

        }else if(holder instanceof PendingSortViewHolder){
            PendingSortViewHolder viewHolder = (PendingSortViewHolder)holder;
            if(item.itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_MAN){//your
                viewHolder.whoText.setText("your");
            }else{
                viewHolder.whoText.setText("her");
            }

        }else if(holder instanceof NoteViewHolder){

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // PENDING_4_LADY rows reuse the confirmed layout, so they show no picker and no accept
        // button.
        if(viewType == ScheduleConfirmStatusListItem.ItemType.CONFIRMED.ordinal() ||
                viewType == ScheduleConfirmStatusListItem.ItemType.PENDING_4_LADY.ordinal()){
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_confirmed, parent, false);
            ConfirmedViewHolder holder = new ConfirmedViewHolder(view);
            return holder;
        }else if(viewType == ScheduleConfirmStatusListItem.ItemType.PENDING_4_MAN.ordinal()){
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_pending, parent, false);
            PendingViewHolder holder = new PendingViewHolder(view);
            return holder;
        }else if(viewType == ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_LADY.ordinal() ||
                viewType == ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_MAN.ordinal()){
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_pending_sum, parent, false);
            PendingSumViewHolder holder = new PendingSumViewHolder(view);
            return holder;
        }else if(viewType == ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_LADY.ordinal() ||
                viewType == ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_MAN.ordinal()){
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_pending_sort, parent, false);
            PendingSortViewHolder holder = new PendingSortViewHolder(view);
            return holder;
        }else if(viewType == ScheduleConfirmStatusListItem.ItemType.NOTE.ordinal()){
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_scs_note, parent, false);
            NoteViewHolder holder = new NoteViewHolder(view);
            return holder;
        }
        // Reached only for an ordinal none of the branches above lists.
        return null;
    }

    /**
     * Holds the views shared by confirmed rows and by pending rows waiting on the other side; each
     * view is looked up once, when the row is created.
     */
    private class ConfirmedViewHolder extends RecyclerView.ViewHolder{
        public TextView scheduleIdText;//Schedule ID:
        public TextView sendTimeText;//Sent Time:
        public TextView statusText;//status
        public TextView optTimeText;//opt time
        public TextView startTimeGmtText;//startTime gmt
        public TextView startTimeLocalText;//startTime local
        public TextView durationText;//duration

        public ConfirmedViewHolder(@NonNull View itemView) {
            super(itemView);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            sendTimeText = itemView.findViewById(R.id.tv_time_sent);
            statusText = itemView.findViewById(R.id.tv_status_pending);
            optTimeText = itemView.findViewById(R.id.tv_opt_time);
            startTimeGmtText = itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = itemView.findViewById(R.id.tv_start_time_local);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Holds a pending row the current user must answer. The fixed status text and the switch from
     * duration text to picker are applied once in the constructor, because every row using this
     * holder is in that state.
     */
    private class PendingViewHolder extends RecyclerView.ViewHolder{
        public TextView scheduleIdText;
        public TextView sendTimeText;
        public TextView statusText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public TextView durationText;
        public ViewPreBidSelectInput timeSelectInput;
        public ButtonRaised acceptButton;

        /**
         * Set on each bind by onBindViewHolder; it is null before the first bind, which is why the
         * selection handler checks it.
         */
        private onTimeSelectListener timeSelectListener;

        public PendingViewHolder(@NonNull View itemView) {
            super(itemView);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            sendTimeText = itemView.findViewById(R.id.tv_time_sent);
            statusText = itemView.findViewById(R.id.tv_status_pending);
            startTimeGmtText = itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = itemView.findViewById(R.id.tv_start_time_local);
            durationText = itemView.findViewById(R.id.tv_duration);
            timeSelectInput = itemView.findViewById(R.id.v_select_time);
            acceptButton = itemView.findViewById(R.id.btn_accept);

            //pending
            statusText.setText(context.getString(R.string.schedule_ooo_msg_item_pending_your));
            durationText.setVisibility(View.GONE);
            timeSelectInput.setVisibility(View.VISIBLE);
            // Each tap builds a new duration dialog and loads its options. A selection refreshes
            // the picker and then forwards the chosen duration to the row's session.
            timeSelectInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SchedulePriceDurationDialog durationDialog = new SchedulePriceDurationDialog(context) {
                        @Override
                        public void onDefaultData(LSScheduleDurationItem defData) {

                        }

                        @Override
                        public void onValueSelect(int position, LSScheduleDurationItem item) {
                            //刷新UI
                            bindDuration(item);

                            if (null != timeSelectListener){
                                timeSelectListener.onSelectedTime(item.duration);
                            }
                        }
                    };
                    durationDialog.loadData();
                    durationDialog.show();
                }
            });
        }

        /**
         * 更新界面
         * @param defData
         */
        public void bindDuration(LSScheduleDurationItem defData){
            // Shared by bind and by dialog selection, so both show an option the same way.
            ScheduleDurationDisplay.bindToInput(defData, timeSelectInput);
        }

        /**
         * 关联时间选中监听
         * @param listener
         */
        public void setTimeSelectListener(onTimeSelectListener listener){
            this.timeSelectListener = listener;
        }


    }

    private class PendingSumViewHolder extends RecyclerView.ViewHolder{
        public TextView sumText;//sum
        public TextView unitText;//util
        public TextView whoText;//who

        public PendingSumViewHolder(@NonNull View itemView) {
            super(itemView);
            sumText = itemView.findViewById(R.id.tv_sum);
            unitText = itemView.findViewById(R.id.tv_util);
            whoText = itemView.findViewById(R.id.tv_who);
        }
    }

    private class PendingSortViewHolder extends RecyclerView.ViewHolder{
        public TextView whoText;//who
        public PendingSortViewHolder(@NonNull View itemView) {
            super(itemView);
            whoText = itemView.findViewById(R.id.tv_who);
        }
    }

    private class NoteViewHolder extends RecyclerView.ViewHolder{
        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Links the holder's duration picker to the session of the row it is bound to.
     */
    private interface  onTimeSelectListener {
        void onSelectedTime(int duration);
    }

}
